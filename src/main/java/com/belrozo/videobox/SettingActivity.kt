/*
 * Settings fragments report UI events through the static onEvent, which records the element on
 * their hosting SettingActivity.
 */
package com.belrozo.videobox

import us.zoom.proguard.UiElement
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.fragment.ZMFragment

/** Hosts the settings screens. */
open class SettingActivity : ZMActivity() {
    /** The element of the last UI event one of its settings screens got. */
    var lastEvent: UiElement? = null

    /**
     * A detached fragment, or one hosted by another activity, makes the safe cast give null, and
     * the event is dropped.
     */
    companion object {
        /** A UI event reached a settings screen: the settings activity that hosts it keeps the element. */
        @JvmStatic
        fun onEvent(target: ZMFragment, element: UiElement?) {
            (target.activity as? SettingActivity)?.lastEvent = element
        }
    }
}
