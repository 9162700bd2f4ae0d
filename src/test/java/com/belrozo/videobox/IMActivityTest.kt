/*
 * Checks that the package's launch intent opens IMActivity and that ZMActivity tracks it as the
 * front activity through its lifecycle. The front activity is set once IMActivity is resumed,
 * still set after pause, and cleared after destroy. The test also checks that the application
 * object is the ZmBaseApplication returned by getAppContext.
 */
package com.belrozo.videobox

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import us.zoom.libtools.ZmBaseApplication
import us.zoom.uicommon.activity.ZMActivity

@RunWith(RobolectricTestRunner::class)
class IMActivityTest {

    @Test
    fun launcherOpensHomeInFront() {
        val app = RuntimeEnvironment.getApplication()
        // The launcher intent comes from the manifest, so this checks the declared launcher rather
        // than a class the test names.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(IMActivity::class.java.name, launch.component!!.className)

        val controller = Robolectric.buildActivity(IMActivity::class.java, launch).setup()
        val home = controller.get()
        assertTrue(app is ZmBaseApplication)
        assertSame(app, ZmBaseApplication.getAppContext())
        assertEquals("Videobox", home.supportActionBar!!.title)
        assertTrue(home.window.decorView.isShown)
        assertSame(home, ZMActivity.getFrontActivity())

        controller.pause()
        assertSame("in front until another comes to the front", home, ZMActivity.getFrontActivity())
        controller.stop().destroy()
        // Once stopped and destroyed with no other activity to replace it, no front activity
        // remains.
        assertNull(ZMActivity.getFrontActivity())
    }
}
