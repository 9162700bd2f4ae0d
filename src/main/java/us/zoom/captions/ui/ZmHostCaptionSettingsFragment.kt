/*
 * Declares a screen fragment whose static click handler only writes one log line under the class
 * tag, with the clicked view's id, or "null" when no view is passed.
 */
package us.zoom.captions.ui

import android.view.View
import us.zoom.proguard.Logger
import us.zoom.uicommon.fragment.ZMFragment

class ZmHostCaptionSettingsFragment : ZMFragment() {

    companion object {
        private const val TAG = "ZmHostCaptionSettingsFragment"

        /** Handles a click on one of this screen's views (the clicked view may be null). */
        @JvmStatic
        fun handleClick(target: ZmHostCaptionSettingsFragment, v: View?) {
            Logger.log(TAG, "handleClick: ${v?.id}")
        }
    }
}
