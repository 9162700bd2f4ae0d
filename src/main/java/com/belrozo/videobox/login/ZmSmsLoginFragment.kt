package com.belrozo.videobox.login

import us.zoom.proguard.UiElement
import us.zoom.uicommon.fragment.ZMFragment

/** Sign-in by a code sent in a text message. */
open class ZmSmsLoginFragment : ZMFragment() {
    /** The element of the last UI event this screen got. */
    var lastEvent: UiElement? = null
}
