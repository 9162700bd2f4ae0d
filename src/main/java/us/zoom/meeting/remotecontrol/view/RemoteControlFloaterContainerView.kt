/*
 * Logs each click passed to handleClick, with the clicked view's id; this view adds no layout or
 * drawing of its own to FrameLayout.
 */
package us.zoom.meeting.remotecontrol.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import us.zoom.proguard.Logger

class RemoteControlFloaterContainerView(context: Context) : FrameLayout(context) {

    companion object {
        private const val TAG = "RemoteControlFloaterContainerView"

        /** Handles a click on one of this screen's views (the clicked view may be null). */
        @JvmStatic
        fun handleClick(target: RemoteControlFloaterContainerView, v: View?) {
            // A null view logs as "handleClick: null".
            Logger.log(TAG, "handleClick: ${v?.id}")
        }
    }
}
