/*
 * Checks that ZmPhoneApp forwards JS events and results to native only when they carry content. It
 * also covers ZappPhoneAppNativeCall's push-to-talk channel bookkeeping and its modal close.
 * @Before resets both shadows' logs. The bridge is a singleton, so its channel state and pending
 * pair carry across calls within a test.
 */
package us.zoom.zapp.internal.jni

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import us.zoom.proguard.PhoneAppViewModel
import us.zoom.zapp.internal.jni.phoneapp.ShadowZappPhoneAppNativeCall
import us.zoom.zapp.internal.jni.phoneapp.ZappPhoneAppNativeCall
import us.zoom.zapp.protos.ZappProtos

@RunWith(RobolectricTestRunner::class)
class ZmPhoneAppTest {

    @Before
    fun reset() {
        ShadowZmPhoneApp.reset()
        ShadowZappPhoneAppNativeCall.reset()
    }

    @Test
    fun eventsAndResultsGoToNative() {
        val app = ZmPhoneApp()
        app.initialize()
        assertEquals(1, ShadowZappPhoneAppNativeCall.LOG.callsOf("nativeInit").size)

        // An empty payload is dropped, so only the second event is logged. Its arguments are an
        // empty string, the type 3 and the JSON, in that order.
        app.sendJsEvent(3, "")
        app.sendJsEvent(3, "{\"a\":1}")
        assertEquals(listOf("", 3, "{\"a\":1}"), ShadowZmPhoneApp.LOG.callsOf("sendEventToWebImpl").single().toList())

        val result = ZappProtos.JsSdkApiResultProto.getDefaultInstance()
        // A result with an empty request id is dropped. For r1 the proto reaches native as its
        // serialized bytes.
        app.sendJsResult("", result)
        app.sendJsResult("r1", result)
        val sent = ShadowZmPhoneApp.LOG.callsOf("sendResultToWebImpl").single()
        assertEquals("r1", sent[0])
        assertArrayEquals(result.toByteArray(), sent[1] as ByteArray)
    }

    @Test
    fun pushToTalkCallbacksUseThePhoneService() {
        val bridge = ZappPhoneAppNativeCall.getInstance()
        // The first connect succeeds, sets c1 active and leaves no pending pair. A second connect
        // while c1 is active returns false and keeps r2 with c2 pending until checkRemovePair
        // clears it by request id.
        assertTrue(bridge.PttConnectChannel("r1", "c1"))
        assertNull(bridge.getJsReqIdWithChannelId())
        assertEquals("c1", ZappProtos.JsPttGetConnectedChannelProto.parseFrom(bridge.PttGetActiveChannel()).channelId)

        assertFalse(bridge.PttConnectChannel("r2", "c2"))
        assertEquals("r2" to "c2", bridge.getJsReqIdWithChannelId()!!.let { it.first to it.second })
        bridge.checkRemovePair("r2")
        assertNull(bridge.getJsReqIdWithChannelId())

        // Disconnecting the active channel c1 empties the channel id reported by
        // PttGetActiveChannel.
        assertTrue(bridge.PttDisconnectChannel("r3", "c1"))
        assertEquals("", ZappProtos.JsPttGetConnectedChannelProto.parseFrom(bridge.PttGetActiveChannel()).channelId)
    }

    @Test
    fun closeModalReachesTheViewModel() {
        val provider = ViewModelProvider(ViewModelStore(), ViewModelProvider.NewInstanceFactory())
        val bridge = ZappPhoneAppNativeCall.getInstance()
        bridge.bindViewModelProvider(provider)
        // The call is posted to the main looper; idling makes funcCalledLive hold it.
        bridge.sinkCloseModal()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("closeModal", provider.get(PhoneAppViewModel::class.java).funcCalledLive.value!!.funcName)
        bridge.unbindViewModelProvider()
    }
}
