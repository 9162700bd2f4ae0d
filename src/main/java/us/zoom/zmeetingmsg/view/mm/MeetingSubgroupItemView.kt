/*
 * A plain FrameLayout for a meeting subgroup row, with a static click hook callable from Java
 * through @JvmStatic that logs the clicked view's id, or null.
 */
package us.zoom.zmeetingmsg.view.mm

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import us.zoom.proguard.Logger

class MeetingSubgroupItemView(context: Context) : FrameLayout(context) {

    companion object {
        private const val TAG = "MeetingSubgroupItemView"

        /** Handles a click on one of this screen's views (the clicked view may be null). */
        @JvmStatic
        fun handleClick(target: MeetingSubgroupItemView, v: View?) {
            Logger.log(TAG, "handleClick: ${v?.id}")
        }
    }
}
