/*
 * Checks ActivityResultLauncher on a fragment inside an IMActivity. A document request starts a
 * create-document picker with the MIME type and title, and the picked Uri comes back through the
 * config's callback. Once the fragment is removed, a further request throws. A permission request
 * reaches the system only when the config carries a permission callback.
 */
package us.zoom.hybrid

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.belrozo.videobox.IMActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivityResultLauncherTest {

    /**
     * Built per test instance; JUnit makes a new instance for each test method, so every test gets
     * a fresh activity.
     */
    private val page = Robolectric.buildActivity(IMActivity::class.java).setup()
    private val activity = page.get()
    private val fragment = Fragment()

    @After
    fun close() {
        page.pause().stop().destroy()
    }

    private fun attach() = activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()

    @Test
    fun documentLauncherCreatesTheFileAndIsDroppedOnDestroy() {
        var saved: Uri? = null
        val launcher = ActivityResultLauncher(fragment, ActivityResultLauncher.ContractsConfig(
            document = ActivityResultLauncher.DocumentConfig(arrayListOf("application/pdf")) { saved = it }))
        attach()

        launcher.dispatchResult(ActivityResultLauncher.Type.DOCUMENT, "a.pdf", "application/pdf")
        // Only one picker is started from these two calls: the image/png request opens nothing.
        launcher.dispatchResult(ActivityResultLauncher.Type.DOCUMENT, "a.png", "image/png")
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, started.intent.action)
        assertEquals("application/pdf", started.intent.type)
        assertEquals("a.pdf", started.intent.getStringExtra(Intent.EXTRA_TITLE))
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        // Delivering RESULT_OK with a data Uri hands that Uri to the document callback.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://d/1")))
        assertEquals(Uri.parse("content://d/1"), saved)

        // Removing the fragment destroys it, after which dispatching must throw
        // IllegalStateException.
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        try {
            launcher.dispatchResult(ActivityResultLauncher.Type.DOCUMENT, "b.pdf", "application/pdf")
            // Reached only when dispatch did not throw.
            throw AssertionError("an unregistered launcher started")
        } catch (expected: IllegalStateException) {
        }
    }

    @Test
    fun permissionIsRequestedOnlyWithACallback() {
        val without = ActivityResultLauncher(fragment, ActivityResultLauncher.ContractsConfig())
        attach()
        // The config has no permission callback, so no permission request is made.
        without.dispatchResult(ActivityResultLauncher.Type.PERMISSION, Manifest.permission.CAMERA)
        assertNull(shadowOf(activity).lastRequestedPermission)

        // A second fragment carries the launcher that has a permission callback.
        val other = Fragment()
        var granted: Boolean? = null
        val with = ActivityResultLauncher(other, ActivityResultLauncher.ContractsConfig(permission = { granted = it }))
        activity.supportFragmentManager.beginTransaction().add(other, "g").commitNow()
        with.dispatchResult(ActivityResultLauncher.Type.PERMISSION, Manifest.permission.CAMERA)
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
    }
}
