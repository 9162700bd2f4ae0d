/*
 * An activity class whose static onEvent hands each UI element, which may be null, straight to the
 * call-room host.
 */
package com.belrozo.videobox

import us.zoom.proguard.CallRoomHost
import us.zoom.proguard.UiElement
import us.zoom.uicommon.activity.ZMActivity

/** The call-room screen. */
open class CallRoomActivity : ZMActivity() {
    companion object {
        /** A UI event: it goes on to the host. */
        @JvmStatic
        fun onEvent(host: CallRoomHost, element: UiElement?) {
            host.onEvent(element)
        }
    }
}
