package com.belrozo.annotate.widget

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import us.zoom.proguard.Logger

class AnnoToolbar(context: Context) : FrameLayout(context) {

    companion object {
        private const val TAG = "AnnoToolbar"

        /** Handles a click on one of this screen's views (the clicked view may be null). */
        @JvmStatic
        fun handleClick(target: AnnoToolbar, v: View?) {
            Logger.log(TAG, "handleClick: ${v?.id}")
        }
    }
}
