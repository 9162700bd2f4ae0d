// Stand-in for SideSheetBehavior's package-private StateSettlingTracker under its obfuscated
// name c_2, wrapping a real tracker, and for the behavior's private viewDragHelper (o0) and its
// package-private setStateInternal.
package com.google.android.material.sidesheet

import androidx.customview.widget.ViewDragHelper

/** The side sheet's settling tracker, [tracker] being the real StateSettlingTracker. */
class c_2(private val tracker: Any) {

    private fun field(name: String) =
        tracker.javaClass.getDeclaredField(name).apply { isAccessible = true }

    /** The state the sheet settles to. */
    val a: Int
        get() = field("targetState").getInt(tracker)

    /** Whether the continue-settling runnable is posted. */
    var b: Boolean
        get() = field("isContinueSettlingRunnablePosted").getBoolean(tracker)
        set(value) = field("isContinueSettlingRunnablePosted").setBoolean(tracker, value)

    @Suppress("PropertyName")
    val `this$0`: SideSheetBehavior<*>
        get() = field("this\$0").get(tracker) as SideSheetBehavior<*>

    /** Continues settling to [state]. */
    fun a(state: Int) {
        tracker.javaClass.getDeclaredMethod("continueSettlingToState", Int::class.javaPrimitiveType)
            .apply { isAccessible = true }
            .invoke(tracker, state)
    }
}

val SideSheetBehavior<*>.o0: ViewDragHelper?
    get() = SideSheetBehavior::class.java.getDeclaredField("viewDragHelper")
        .apply { isAccessible = true }.get(this) as ViewDragHelper?

fun SideSheetBehavior<*>.setStateInternal(state: Int) {
    SideSheetBehavior::class.java.getDeclaredMethod("setStateInternal", Int::class.javaPrimitiveType)
        .apply { isAccessible = true }
        .invoke(this, state)
}
