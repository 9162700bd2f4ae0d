/*
 * Inflates the multitasking container into a fully set-up activity and drives its bottom sheet
 * through behavior states. Each state is checked against the container state the sheet state maps
 * to, and the state listener must hear the same moves. Collapsed maps to half screen, expanded to
 * full screen and hidden to hidden, while transitional sheet states leave the container where it
 * was. A sheet attached after a reset gets a callback that can move the container by itself. Every
 * state change is followed by a looper settle, because the move is not visible until posted work
 * and animations have run.
 */
package us.zoom.meeting.multitasking.controller.ui

import android.content.Context
import android.os.Looper
import com.belrozo.videobox.IMActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.proguard.IMultitaskingBottomSheet
import us.zoom.proguard.IMultitaskingBottomSheetTopBar
import us.zoom.proguard.MultitaskingBottomSheetCallback
import us.zoom.uicommon.model.ZmMultitaskingContainerStateEnum
import us.zoom.uicommon.model.ZmMultitaskingContainerStateEnum.FULL_SCREEN
import us.zoom.uicommon.model.ZmMultitaskingContainerStateEnum.HALF_SCREEN
import us.zoom.uicommon.model.ZmMultitaskingContainerStateEnum.HIDDEN
import us.zoom.videomeetings.R
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class ZmMultitaskingViewContainerTest {

    /**
     * setup drives the activity through create, start and resume before the container layout
     * replaces its content, so the container is attached and can be measured.
     */
    private val activity = Robolectric.buildActivity(IMActivity::class.java).setup().get().apply {
        setContentView(R.layout.zm_multitasking_container)
    }
    /**
     * The non-null assertion makes the whole test class fail at construction if the layout lacks
     * this id.
     */
    private val container = activity.findViewById<ZmMultitaskingViewContainer>(R.id.multitaskingViewContainer)!!
    /**
     * Every state the container reports is appended here, in order, so tests can check both the
     * last state and the whole sequence.
     */
    private val notified = mutableListOf<ZmMultitaskingContainerStateEnum>()

    init {
        // The listener is registered before the first settle, so any state the container reports
        // while laying out is captured as well.
        container.setIContainerState { notified += it }
        settle()
    }

    /**
     * Advances the main looper's clock by two seconds, running delayed posts and letting sheet
     * animations finish before any state is read.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /**
     * Sets the sheet state, settles, then returns the container state that setting produced, so a
     * caller can assert on the result in one step.
     */
    private fun moveTo(state: Int): ZmMultitaskingContainerStateEnum {
        container.setBottomSheetState(state)
        settle()
        return container.getMultitaskingContainerState()
    }

    @Test
    fun sheetStatesMoveTheContainerAndNotify() {
        assertEquals(HIDDEN, container.getMultitaskingContainerState())

        assertEquals(HALF_SCREEN, moveTo(BottomSheetBehavior.STATE_COLLAPSED))
        assertEquals(HALF_SCREEN, notified.last())
        assertEquals(FULL_SCREEN, moveTo(BottomSheetBehavior.STATE_EXPANDED))
        assertEquals(FULL_SCREEN, notified.last())
        assertEquals(HIDDEN, moveTo(BottomSheetBehavior.STATE_HIDDEN))
        // Any NONE reports are filtered out, so only the three real moves are compared, in the
        // order they happened.
        assertEquals(listOf(HALF_SCREEN, FULL_SCREEN, HIDDEN), notified.filter { it != ZmMultitaskingContainerStateEnum.NONE })
    }

    @Test
    fun aSheetAttachedAfterAResetMovesTheContainer() {
        // Resetting first means the sheet attached next is the one the container hands its
        // callback to.
        container.onReset()
        var received: MultitaskingBottomSheetCallback? = null
        container.setIMultitaskingBottomSheet(object : IMultitaskingBottomSheet {
            override fun setCallback(callback: MultitaskingBottomSheetCallback?) { received = callback }
            override fun onGetTopbarView(context: Context): IMultitaskingBottomSheetTopBar? = null
            override fun notifyContainerStateChanged(state: ZmMultitaskingContainerStateEnum) {}
        })

        // setContainerState reports true when the container accepts the request. The container
        // state is read only after a settle, because the move is not applied synchronously.
        assertTrue(received!!.setContainerState(HALF_SCREEN))
        settle()
        assertEquals(HALF_SCREEN, container.getMultitaskingContainerState())
    }

    @Test
    fun statesTheBehaviorRefusesAreIgnored() {
        assertEquals(HALF_SCREEN, moveTo(BottomSheetBehavior.STATE_COLLAPSED))

        // Dragging and settling are transitional behavior states. The container ignores them, so
        // half screen stays in force after both.
        assertEquals(HALF_SCREEN, moveTo(BottomSheetBehavior.STATE_DRAGGING))
        assertEquals(HALF_SCREEN, moveTo(BottomSheetBehavior.STATE_SETTLING))
    }
}
