/*
 * Checks that RunnableDispatcher, a Runnable built from a target and an integer selector, runs the
 * target's matching action when a handler runs it. The first test posts it with a ToastNotifier
 * and selector 2. The second test reaches it through ZappAppFragment's requestTitleFocus and
 * compares the focused view in the decor tree before and after. views lists the views that are
 * searched for the single focused one.
 */
package app.ui.tasks

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import android.widget.Toast
import app.toast.ToastNotifier
import com.belrozo.videobox.SimpleActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import us.zoom.proguard.ZappStartArguments
import us.zoom.zapp.data.ZappAppInst
import us.zoom.zapp.fragment.ZappAppFragment
import us.zoom.zapp.fragment.idle
import us.zoom.zapp.fragment.views

@RunWith(RobolectricTestRunner::class)
class RunnableDispatcherTest {

    private val app = RuntimeEnvironment.getApplication()
    private var page: ActivityController<SimpleActivity>? = null

    @After
    fun tearDown() {
        // Skips teardown when the page test was never reached or failed before building the
        // activity.
        page?.pause()?.stop()?.destroy()
    }

    /** A posted toast task shows the held toast. */
    @Test
    fun postedToastTaskShowsTheToast() {
        val toast = Toast.makeText(app, "Saved", Toast.LENGTH_SHORT)

        // Posted to the main looper and then idled, so the task runs on the main thread as it
        // would in the app.
        Handler(Looper.getMainLooper()).post(RunnableDispatcher(ToastNotifier(toast), 2))
        shadowOf(Looper.getMainLooper()).idle()

        // assertSame requires the very toast the notifier holds, not a new one built from the same
        // text.
        assertSame(toast, ShadowToast.getLatestToast())
    }

    /** With accessibility on, the shown app page's title-focus request posts the task that moves focus up into its title bar. */
    @Test
    fun appPageTitleFocusMovesUpIntoTheTitleBar() {
        val args = Bundle().apply {
            // The fragment's start arguments travel in the Bundle under this key, for app "f1"
            // with its URL.
            putParcelable("ZAPP_START_ARGUMENTS", ZappStartArguments(ZappAppInst.PT_INST, "f1", null, "https://apps.test/f1"))
        }
        val intent = SimpleActivity.newIntent(app, ZappAppFragment::class.java.name, args)
        page = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup()
        val activity = page!!.get()
        idle()
        // Accessibility is turned on after setup and before the request, the condition the test
        // title names for the focus move.
        shadowOf(activity.getSystemService(AccessibilityManager::class.java)).setEnabled(true)
        val fragment = activity.supportFragmentManager.fragments.single() as ZappAppFragment
        // single fails unless exactly one view is focused, so the test also checks that focus
        // rests on one view before and after.
        val before = views(activity.window.decorView).single { it.isFocused }

        // The request posts the dispatcher task; the idle below runs it before focus is read
        // again.
        fragment.requestTitleFocus()
        idle()

        val after = views(activity.window.decorView).single { it.isFocused }
        assertNotSame(before, after)
        // The newly focused view is the title bar's "More" text view.
        assertEquals("More", (after as TextView).text.toString())
    }
}
