/*
 * An open fragment that, through the static onEvent callable from Java, keeps the element of the
 * most recent UI event in lastEvent, null included.
 */
package com.belrozo.videobox.fragment

import us.zoom.proguard.UiElement
import us.zoom.uicommon.fragment.ZMFragment

/** Tells the user that a new version of the app is out. */
open class NewVersionDialog : ZMFragment() {
    /** The element of the last UI event this screen got. */
    var lastEvent: UiElement? = null

    companion object {
        /** A UI event reached this screen: it keeps the element. */
        @JvmStatic
        fun onEvent(target: NewVersionDialog, element: UiElement?) {
            target.lastEvent = element
        }
    }
}
