package com.belrozo.videobox.view.sip.sms

import us.zoom.uicommon.fragment.ZMFragment

/** The base of the SMS chat input screens. */
open class ZmPhoneChatInputFragmentBase : ZMFragment() {
    /** How often the input's circle progress bar was clicked. */
    var progressClicks = 0
        private set

    /** The circle progress bar was clicked. */
    fun z2() {
        progressClicks++
    }
}
