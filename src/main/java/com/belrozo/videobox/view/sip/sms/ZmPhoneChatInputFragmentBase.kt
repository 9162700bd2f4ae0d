package com.belrozo.videobox.view.sip.sms

import android.net.Uri
import us.zoom.uicommon.fragment.ZMFragment

/** The base of the SMS chat input screens. */
open class ZmPhoneChatInputFragmentBase : ZMFragment() {
    /** How often the input's circle progress bar was clicked. */
    var progressClicks = 0
        private set

    /** The last uri value this input got. */
    var lastUriValue: String? = null

    /** The circle progress bar was clicked. */
    fun onProgressBarClick() {
        progressClicks++
    }

    companion object {
        /** Emits the uri as text, then completes. */
        @JvmStatic
        fun emitUriValue(uri: Uri, emitter: rh.c_2.a_2<Any?>) {
            emitter.onNext(uri.toString())
            emitter.onComplete()
        }

        /** The input takes the uri value. */
        @JvmStatic
        fun consumeUriValue(target: ZmPhoneChatInputFragmentBase, value: String?) {
            target.lastUriValue = value
        }
    }
}
