/*
 * A call view whose companion click handler only logs the clicked view's id.
 */
package com.belrozo.videobox.view.sip

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import us.zoom.proguard.Logger

class SipCallView(context: Context) : FrameLayout(context) {

    companion object {
        private const val TAG = "SipCallView"

        /** Handles a click on one of this screen's views (the clicked view may be null). */
        @JvmStatic
        fun handleClick(target: SipCallView, v: View?) {
            // target is not read; a null view logs its id as null.
            Logger.log(TAG, "handleClick: ${v?.id}")
        }
    }
}
