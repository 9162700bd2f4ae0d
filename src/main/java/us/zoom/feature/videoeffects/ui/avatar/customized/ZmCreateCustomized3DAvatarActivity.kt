/*
 * Declares an activity screen whose static click handler writes just one log line under the class
 * tag, holding the clicked view's id or "null", and does nothing more.
 */
package us.zoom.feature.videoeffects.ui.avatar.customized

import android.view.View
import us.zoom.proguard.Logger
import us.zoom.uicommon.activity.ZMActivity

class ZmCreateCustomized3DAvatarActivity : ZMActivity() {

    companion object {
        private const val TAG = "ZmCreateCustomized3DAvatarActivity"

        /** Handles a click on one of this screen's views (the clicked view may be null). */
        @JvmStatic
        fun handleClick(target: ZmCreateCustomized3DAvatarActivity, v: View?) {
            Logger.log(TAG, "handleClick: ${v?.id}")
        }
    }
}
