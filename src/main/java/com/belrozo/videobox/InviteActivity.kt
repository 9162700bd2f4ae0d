/*
 * An activity class whose static onEvent stores each UI element, null included, as the invite
 * fragment's last event, replacing the one before.
 */
package com.belrozo.videobox

import com.belrozo.videobox.fragment.InviteFragment
import us.zoom.proguard.UiElement
import us.zoom.uicommon.activity.ZMActivity

/** Hosts the invite screen. */
open class InviteActivity : ZMActivity() {
    companion object {
        /** A UI event reached the invite screen: it keeps the element. */
        @JvmStatic
        fun onEvent(target: InviteFragment, element: UiElement?) {
            target.lastEvent = element
        }
    }
}
