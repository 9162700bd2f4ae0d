/*
 * An activity class whose static onEvent passes each UI element, which may be null, to the join
 * host unchanged.
 */
package com.belrozo.videobox

import us.zoom.proguard.JoinConfHost
import us.zoom.proguard.UiElement
import us.zoom.uicommon.activity.ZMActivity

/** The join-a-meeting screen. */
open class JoinConfActivity : ZMActivity() {
    companion object {
        /** A UI event: it goes on to the host. */
        @JvmStatic
        fun onEvent(host: JoinConfHost, element: UiElement?) {
            host.onEvent(element)
        }
    }
}
