/*
 * Checks the DI containers and the raise-hand sink. Repeated reads from ZmMeetingSDKDIContainer,
 * ZmSpeakerDIContainer and ZmMultitaskingDIContainer must give back the same instance. Wired parts
 * must share objects, such as the speaker bus and its page controller. The sink test checks that
 * ZmRaiseHandUniversalUISink forwards callbacks to observers only while they are registered.
 */
package us.zoom.component.sdk.meetingsdk

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.zoom.component.features.speaker.di.ZmSpeakerDIContainer
import us.zoom.component.sdk.meetingsdk.di.ZmMeetingSDKDIContainer
import us.zoom.component.sdk.meetingsdk.jni.universalui.ZmRaiseHandUniversalUINative
import us.zoom.component.sdk.meetingsdk.sink.universalui.ZmRaiseHandUniversalUISink
import us.zoom.meeting.multitasking.controller.di.ZmMultitaskingDIContainer
import us.zoom.proguard.DefaultMultitaskingDataSource
import us.zoom.proguard.InterpretationSink

@RunWith(RobolectricTestRunner::class)
class MeetingContainersTest {

    @Test
    fun containersHandOutOneInstanceEach() {
        val sdk = ZmMeetingSDKDIContainer()
        assertSame(sdk.controlsContainer, sdk.controlsContainer)
        assertSame(sdk.controlsContainer.audioControl, sdk.controlsContainer.audioControl)
        // The raise-hand entry of universalUi is a ZmRaiseHandUniversalUINative.
        assertTrue(sdk.controlsContainer.universalUi.raiseHand is ZmRaiseHandUniversalUINative)

        val speaker = ZmSpeakerDIContainer()
        assertSame(speaker.getSpeakerPageCtrl(), speaker.getSpeakerPageCtrl())
        // The container's event bus is the same object its speaker page controller holds.
        assertSame(speaker.getEventBus(), speaker.getSpeakerPageCtrl().eventBus)

        val multitasking = ZmMultitaskingDIContainer()
        assertSame(multitasking.controller(), multitasking.controller())
        // The multitasking controller's use case reads from a DefaultMultitaskingDataSource.
        assertTrue(multitasking.controller().useCase.dataSource is DefaultMultitaskingDataSource)
    }

    @Test
    fun raiseHandSinkForwardsToItsObservers() {
        val calls = mutableListOf<Pair<Int, Int>>()
        val observer = object : InterpretationSink {
            override fun OnRaiseHandIndexArrayChanged(confInstType: Int, roomID: Int) {
                calls += confInstType to roomID
            }
        }
        ZmRaiseHandUniversalUISink.addObserver(observer)
        ZmRaiseHandUniversalUISink.OnRaiseHandIndexArrayChanged(1, 2)
        ZmRaiseHandUniversalUISink.removeObserver(observer)
        // Sent after removal, so the list keeps only the (1, 2) call.
        ZmRaiseHandUniversalUISink.OnRaiseHandIndexArrayChanged(3, 4)
        assertEquals(listOf(1 to 2), calls)
    }
}
