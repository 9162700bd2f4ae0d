package com.belrozo.videobox.view.sip.voicemail.forward

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import us.zoom.proguard.Logger

class PBXVoicemailForwardSelectListView(context: Context) : FrameLayout(context) {

    companion object {
        private const val TAG = "PBXVoicemailForwardSelectListView"

        /** Handles a click on one of this screen's views (the clicked view may be null). */
        @JvmStatic
        fun handleClick(target: PBXVoicemailForwardSelectListView, v: View?) {
            Logger.log(TAG, "handleClick: ${v?.id}")
        }
    }
}
