/*
 * Checks that SimpleActivity.show, called from a fragment, starts SimpleActivity with the named
 * fragment class and its arguments. It also checks that the request code used follows the one
 * passed in. The host fragment is committed at once into an IMActivity, so the launch is recorded
 * on that activity.
 */
package com.belrozo.videobox

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SimpleActivityTest {

    /**
     * Public with a no-argument constructor, so the fragment manager can create it from its class
     * name.
     */
    class Page : Fragment()

    private val home = Robolectric.buildActivity(IMActivity::class.java).setup().get()
    private val host = Fragment().also { home.supportFragmentManager.beginTransaction().add(it, "host").commitNow() }

    @Test
    fun showOpensTheFragmentByClassName() {
        SimpleActivity.show(host, Page::class.java.name, bundleOf("url" to "u"), 0, 3, 0)
        val started = shadowOf(home).nextStartedActivityForResult
        // A request code of 0 passed to show yields -1 here, the value recorded for a plain start
        // with no result.
        assertEquals(-1, started.requestCode)

        val screen = Robolectric.buildActivity(SimpleActivity::class.java, started.intent).setup().get()
        // The page is found by a tag equal to its class name.
        val page = screen.supportFragmentManager.findFragmentByTag(Page::class.java.name)
        assertTrue(page is Page && page.isResumed)
        assertEquals("u", page!!.requireArguments().getString("url"))
    }

    @Test
    fun showWithRequestCodeStartsForResult() {
        SimpleActivity.show(host, Page::class.java.name, null, 7, 3, 0)
        val started = shadowOf(home).nextStartedActivityForResult
        assertEquals(SimpleActivity::class.java.name, started.intent.component!!.className)
        // Passing 7 gives a non-negative code, so this launch expects a result.
        assertTrue(started.requestCode >= 0)
    }
}
