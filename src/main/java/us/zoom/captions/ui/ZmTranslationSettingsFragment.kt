/*
 * Declares a fragment screen with two static handlers, one for list items and one for other views,
 * that only write log lines. Each uses its own prefix, so the log shows which handler ran,
 * followed by the view's id or "null".
 */
package us.zoom.captions.ui

import android.view.View
import us.zoom.proguard.Logger
import us.zoom.uicommon.fragment.ZMFragment

class ZmTranslationSettingsFragment : ZMFragment() {

    companion object {
        private const val TAG = "ZmTranslationSettingsFragment"

        /** Handles a click on one of this screen's list items (the clicked view may be null). */
        @JvmStatic
        fun handleItemClick(target: ZmTranslationSettingsFragment, v: View?) {
            Logger.log(TAG, "handleItemClick: ${v?.id}")
        }

        /** Handles a click on one of this screen's views (the clicked view may be null). */
        @JvmStatic
        fun handleClick(target: ZmTranslationSettingsFragment, v: View?) {
            Logger.log(TAG, "handleClick: ${v?.id}")
        }
    }
}
