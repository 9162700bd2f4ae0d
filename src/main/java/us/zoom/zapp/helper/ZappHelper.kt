/*
 * Links meeting screens to the web apps. It reports that apps were opened, shows the launcher as a
 * panel over an activity's content, and checks whether that panel is visible. The panel is found
 * again by PANEL_TAG, which keeps showZappPanel from adding a second one and lets isZappVisible
 * look it up. Only a FragmentActivity can host the panel; for any other activity both calls do
 * nothing or report false.
 */
package us.zoom.zapp.helper

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import us.zoom.proguard.ZappAppOpener
import us.zoom.proguard.ZappConfig
import us.zoom.proguard.ZappStartArguments
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.zapp.data.ZappAppInst
import us.zoom.zapp.data.ZappStartPageType
import us.zoom.zapp.fragment.ZappLauncherFragment

/** The web apps' place in the client's screens: the meeting's apps panel and the gesture setting. */
object ZappHelper {
    private const val PANEL_TAG = "ZappLauncherFragment"

    /** The web apps of the activity's environment are open from now on. */
    @JvmStatic
    fun openZappApp(activity: Activity?) {
        activity ?: return
        // The environment comes from the global config: CONF_INST in a conference, PT_INST
        // otherwise. The activity is used only for the null check.
        ZappAppOpener.onAppOpened(if (ZappConfig.getInstance().isConference) ZappAppInst.CONF_INST else ZappAppInst.PT_INST)
    }

    @JvmStatic
    fun isZappVisible(activity: Activity): Boolean =
        (activity as? FragmentActivity)?.supportFragmentManager?.findFragmentByTag(PANEL_TAG)?.isVisible == true

    /** Shows the meeting's apps panel: the launcher page over the activity's content. */
    @JvmStatic
    fun showZappPanel(activity: Activity) {
        val manager = (activity as? FragmentActivity)?.supportFragmentManager ?: return
        // A panel already added under the tag blocks a new one, whether it is visible or not.
        if (manager.findFragmentByTag(PANEL_TAG) != null) return
        // The panel always opens the launcher page in the conference environment, with every other
        // start argument null.
        val info = ZappStartArguments.StartPageInfo(ZappStartPageType.LAUNCHER_PAGE, null, null, null)
        val panel = ZappLauncherFragment().apply {
            arguments = Bundle().apply {
                putParcelable("ZAPP_START_ARGUMENTS", ZappStartArguments(ZappAppInst.CONF_INST, info, null, null, null, null))
            }
        }
        // The activity must not have saved its state yet, because commit throws after that.
        manager.beginTransaction().add(android.R.id.content, panel, PANEL_TAG).commit()
    }

    /** Gives the activity back the gestures a web-app page took from it. */
    @JvmStatic
    fun resetActivity(activity: Activity?) {
        (activity as? ZMActivity)?.disableFinishActivityByGesture(false)
    }
}
