/*
 * Checks IAvayaCallService in two states. With handle 0, every control is a no-op that returns a
 * default, and nothing is logged. With a non-zero handle, calls reach ShadowIAvayaCallService.
 * Register info set through setRegisterInfo comes back equal from getRegisterInfo. setListener
 * attaches the native handler of IAvayaCallServiceListenerUI, and removeListener detaches it
 * again.
 */
package com.belrozo.videobox.sip.server

import com.belrozo.videobox.ptapp.PhoneProtos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow

@RunWith(RobolectricTestRunner::class)
class IAvayaCallServiceTest {

    @Before
    fun clearLog() {
        ShadowIAvayaCallService.LOG.clear()
    }

    @Test
    fun controlsDefaultAtHandleZeroRoundTripRegisterInfoAndAttachThenDetachTheListener() {
        val none = IAvayaCallService(0)
        none.setListener()
        none.register()
        none.setupPushToken("t", "fcm")
        assertEquals(0L, none.getCallItemByIndex(1))
        assertFalse(none.setRegisterInfo(PhoneProtos.SipPhoneIntegration.getDefaultInstance()))
        assertNull(none.getRegisterInfo())
        assertNull(none.getUrlActionAPI())
        assertFalse(none.stopCurrentMeet())
        assertEquals(emptyList<String>(), ShadowIAvayaCallService.LOG.calls())

        val service = IAvayaCallService(9)
        val native = Shadow.extract<ShadowIAvayaCallService>(service)
        assertNull(service.getRegisterInfo())
        val info = PhoneProtos.SipPhoneIntegration.newBuilder()
            .setUserName("alice").setPassword("secret").setDomain("sip.example.test").build()
        assertTrue(service.setRegisterInfo(info))
        assertEquals(info, service.getRegisterInfo())

        assertTrue(service.setPreviousCalloutPhonenumber(null))
        // Setting a null number still returns true, and it reads back as an empty string, not
        // null.
        assertEquals("", service.getPreviousCalloutPhonenumber())
        // The call with a null second argument is never logged; only the one with all three
        // arguments reaches acceptPushCallImpl, as the count of 1 at the end shows.
        service.acceptPushCall("u1", null, "b")
        service.acceptPushCall("u1", "a", "b")
        native.urlActionApi = 0x55
        // getUrlActionAPI wraps the handle the shadow reports, here 0x55, in an object exposing it
        // through getNativeHandle.
        assertEquals(0x55L, service.getUrlActionAPI()!!.getNativeHandle())

        service.setListener()
        val handler = IAvayaCallServiceListenerUI.getInstance().getNativeHandler()
        assertNotEquals(0L, handler)
        assertEquals(handler, native.listenerHandler)
        service.removeListener()
        assertEquals(0L, native.listenerHandler)
        // removeListenerImpl received service handle 9 and the same handler that setListener
        // attached, and it was logged exactly once.
        assertEquals(listOf(arrayOf<Any>(9L, handler).toList()), ShadowIAvayaCallService.LOG.callsOf("removeListenerImpl").map { it.toList() })
        assertEquals(1, ShadowIAvayaCallService.LOG.callsOf("acceptPushCallImpl").size)
    }
}
