/*
 * An open FrameLayout whose companion gives Java callers two static hooks, onEvent and onUiEvent.
 * Both only log the element and the fragment at debug level and differ only in their message
 * prefix.
 */
package com.belrozo.videobox.conference.ui.view

import android.content.Context
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import us.zoom.proguard.Logger
import us.zoom.proguard.UiElement

/** The meeting's bottom control bar. */
open class ZmBaseMeetingBottomControlLayout(context: Context) : FrameLayout(context) {
    companion object {
        private const val TAG = "ZmBaseMeetingBottomControlLayout"

        /** A UI event reached the bar's fragment: it is logged. */
        @JvmStatic
        fun onEvent(target: Fragment, element: UiElement?) {
            // The format fills in the element first and the fragment second.
            Logger.d(TAG, "onEvent %s on %s", element, target)
        }

        /** A UI event reached the bar's fragment: it is logged. */
        @JvmStatic
        fun onUiEvent(target: Fragment, element: UiElement?) {
            Logger.d(TAG, "onUiEvent %s on %s", element, target)
        }
    }
}
