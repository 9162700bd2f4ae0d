/*
 * Logs clicks on this fragment's views. handleClick writes the clicked view's id under the class
 * tag, and logs null when no view is given.
 */
package com.belrozo.videobox.fragment.tablet.settings

import android.view.View
import us.zoom.proguard.Logger
import us.zoom.uicommon.fragment.ZMFragment

class TabletSettingsFragment : ZMFragment() {

    companion object {
        private const val TAG = "TabletSettingsFragment"

        /** Handles a click on one of this screen's views (the clicked view may be null). */
        @JvmStatic
        fun handleClick(target: TabletSettingsFragment, v: View?) {
            Logger.log(TAG, "handleClick: ${v?.id}")
        }
    }
}
