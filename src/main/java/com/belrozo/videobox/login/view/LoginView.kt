/*
 * A FrameLayout with the sign-in choices that remembers the UiElement of its latest UI event. The
 * static onEvent replaces it on each call, and null clears it.
 */
package com.belrozo.videobox.login.view

import android.content.Context
import android.widget.FrameLayout
import us.zoom.proguard.UiElement

/** The sign-in choices. */
open class LoginView(context: Context) : FrameLayout(context) {
    /** The element of the last UI event this view got. */
    var lastEvent: UiElement? = null

    companion object {
        /** A UI event reached this view: it keeps the element. */
        @JvmStatic
        fun onEvent(target: LoginView, element: UiElement?) {
            target.lastEvent = element
        }
    }
}
