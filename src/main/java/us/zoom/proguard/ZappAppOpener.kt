/*
 * Starts the web-app screen for an app and keeps, per running environment, a record that an app
 * has been opened there. openApp only launches a SimpleActivity hosting ZappAppFragment and never
 * calls onAppOpened, so the record changes only through onAppOpened, and isAppOpened reads it.
 */
package us.zoom.proguard

import android.app.Activity
import android.os.Bundle
import com.belrozo.videobox.SimpleActivity
import java.util.EnumSet
import us.zoom.zapp.data.ZappAppInst
import us.zoom.zapp.fragment.ZappAppFragment

/** Opens web-app pages, and knows in which environments the web apps have been opened. */
object ZappAppOpener {
    private val openedInsts = EnumSet.noneOf(ZappAppInst::class.java)

    /** Opens the app's page in its own screen; homeUrl, when known, is where it starts. */
    @JvmStatic
    fun openApp(activity: Activity, appId: String, homeUrl: String?) {
        val args = Bundle().apply {
            // Always the PT_INST environment, with the third argument null.
            putParcelable("ZAPP_START_ARGUMENTS", ZappStartArguments(ZappAppInst.PT_INST, appId, null, homeUrl))
        }
        activity.startActivity(SimpleActivity.newIntent(activity, ZappAppFragment::class.java.name, args))
    }

    @JvmStatic
    fun openApp(activity: Activity, appId: String) = openApp(activity, appId, null)

    /**
     * Both reads and writes lock the set, so onAppOpened and isAppOpened can run on different
     * threads.
     */
    @JvmStatic
    fun isAppOpened(inst: ZappAppInst): Boolean = synchronized(openedInsts) { inst in openedInsts }

    @JvmStatic
    fun onAppOpened(inst: ZappAppInst) {
        synchronized(openedInsts) { openedInsts.add(inst) }
    }
}
