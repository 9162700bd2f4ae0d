/*
 * The activity itself holds no state. Its static onEvent writes a UI event's element into the
 * given ZmSmsLoginFragment's lastEvent, replacing the earlier one.
 */
package com.belrozo.videobox.login

import us.zoom.proguard.UiElement
import us.zoom.uicommon.activity.ZMActivity

/** Hosts the text-message sign-in. */
open class ZmSmsLoginActivity : ZMActivity() {
    companion object {
        /** A UI event reached the sign-in screen: it keeps the element. */
        @JvmStatic
        fun onEvent(target: ZmSmsLoginFragment, element: UiElement?) {
            target.lastEvent = element
        }
    }
}
