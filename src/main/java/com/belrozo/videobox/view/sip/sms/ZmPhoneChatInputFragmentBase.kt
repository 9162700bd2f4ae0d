package com.belrozo.videobox.view.sip.sms

import android.net.Uri
import us.zoom.uicommon.fragment.ZMFragment

/** The input bar of a phone chat. */
open class ZmPhoneChatInputFragmentBase : ZMFragment() {
    /** The last uri value this input got. */
    var lastUriValue: String? = null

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
