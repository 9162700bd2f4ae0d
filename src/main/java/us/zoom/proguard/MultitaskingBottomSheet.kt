/*
 * Contracts between the multitasking container and the features it shows. A sheet receives the
 * container's callback, supplies a top bar and is told of container state changes. The callback
 * lets the sheet read or set the container state, and the listeners report top-bar and container
 * state changes.
 */
package us.zoom.proguard

import android.content.Context
import us.zoom.uicommon.model.ZmMultitaskingContainerStateEnum

/** A feature shown in the multitasking container: it gets the container's callback and gives a top bar. */
interface IMultitaskingBottomSheet {
    fun setCallback(callback: MultitaskingBottomSheetCallback?)

    /**
     * Nullable, so a sheet may supply no top bar at all.
     */
    fun onGetTopbarView(context: Context): IMultitaskingBottomSheetTopBar?

    fun notifyContainerStateChanged(state: ZmMultitaskingContainerStateEnum)
}

/** The top bar a sheet puts into the container's title area; a View when it is to be shown. */
interface IMultitaskingBottomSheetTopBar {
    val topBarTitle: String?

    fun notifyStateChanged()

    fun addStateChangeListener(listener: BottomSheetStateListener?)

    fun removeStateChangeListener(listener: BottomSheetStateListener?)

    fun attach()
}

/** What a sheet may ask of its container. */
interface MultitaskingBottomSheetCallback {
    fun getContainerState(): ZmMultitaskingContainerStateEnum

    /** Returns false when the state has no sheet position (NONE). */
    fun setContainerState(state: ZmMultitaskingContainerStateEnum): Boolean

    fun onHalfScreen()

    fun onIdle()
}

/** Told of the top bar's own states; 0 is its idle state. */
fun interface BottomSheetStateListener {
    /**
     * A fun interface, so a Kotlin lambda can stand in for the listener.
     */
    fun onStateChanged(state: Int)
}

/** Told each time the container settles in a state. */
fun interface ContainerStateListener {
    fun notifyContainerStateChanged(state: ZmMultitaskingContainerStateEnum)
}
