package com.belrozo.videobox.view.sip.sms

import android.content.Context
import android.widget.FrameLayout

/** The panel of one text-message conversation. */
open class SmsPanel(context: Context) : FrameLayout(context) {
    companion object {
        /** The panel was clicked: it runs its own click. */
        @JvmStatic
        fun handleClick(target: SmsPanel) {
            target.performClick()
        }
    }
}
