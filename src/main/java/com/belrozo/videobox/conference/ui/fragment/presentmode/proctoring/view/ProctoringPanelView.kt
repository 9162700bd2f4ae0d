/*
 * A FrameLayout whose only shown behaviour is handleClick, made static for Java callers through
 * @JvmStatic, which logs the clicked view's id under the class tag; a null view logs null.
 */
package com.belrozo.videobox.conference.ui.fragment.presentmode.proctoring.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import us.zoom.proguard.Logger

class ProctoringPanelView(context: Context) : FrameLayout(context) {

    companion object {
        private const val TAG = "ProctoringPanelView"

        /** Handles a click on one of this screen's views (the clicked view may be null). */
        @JvmStatic
        fun handleClick(target: ProctoringPanelView, v: View?) {
            Logger.log(TAG, "handleClick: ${v?.id}")
        }
    }
}
