package com.belrozo.videobox.fragment

import us.zoom.proguard.UiElement
import us.zoom.uicommon.fragment.ZMFragment

/** Invites people to a meeting. */
open class InviteFragment : ZMFragment() {
    /** The element of the last UI event this screen got. */
    var lastEvent: UiElement? = null
}
