/*
 * Checks CmmVoicemailService against its Robolectric shadow. With a handle of 0, every query
 * returns a fixed default (0, false, null) and never reaches the native layer, as the empty LOG
 * shows. With a non-zero handle, each call goes to the shadow, whose state the test sets directly.
 * The shared-relationship query parses the bytes the native side returns, and gives null both for
 * an empty array and for bytes that do not parse.
 */
package com.belrozo.videobox.sip.server

import com.belrozo.videobox.ptapp.PhoneProtos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow

@RunWith(RobolectricTestRunner::class)
class CmmVoicemailServiceTest {

    @Before
    fun clearLog() {
        // LOG is static and collects calls from every service, so it is cleared before each test.
        ShadowCmmVoicemailService.LOG.clear()
    }

    @Test
    fun filterQueriesDefaultAtHandleZeroAndGoThroughTheNativeServiceOtherwise() {
        val none = CmmVoicemailService(0)
        assertEquals(0, none.getVoicemailSelectFilterType())
        assertFalse(none.setVoicemailSelectFilterType(2, true))
        assertFalse(none.isVoicemailFilterSelected(2))
        assertNull(none.getVoicemailSharedRelationships())
        assertFalse(none.hasEnabledLineFilters())
        assertFalse(none.hasAllLinesFilterChecked())
        assertEquals(emptyList<String>(), ShadowCmmVoicemailService.LOG.calls())

        val service = CmmVoicemailService(7)
        val native = Shadow.extract<ShadowCmmVoicemailService>(service)
        assertTrue(service.setVoicemailSelectFilterType(3, true))
        assertEquals(3, service.getVoicemailSelectFilterType())
        assertTrue(service.isVoicemailFilterSelected(3))
        assertFalse(service.isVoicemailFilterSelected(4))
        // Setting the shadow's field changes what the service reports, without any setter call on
        // the service.
        native.enabledLineFilters = true
        assertTrue(service.hasEnabledLineFilters())
        assertFalse(service.hasAllLinesFilterChecked())

        native.sharedRelationships = PhoneProtos.CmmSIPVoiceMailSharedRelationshipProtoList.newBuilder()
            .addRelationshipList(PhoneProtos.CmmSIPVoiceMailSharedRelationshipProto.newBuilder().setId("r1").setName("Front desk"))
            .addRelationshipList(PhoneProtos.CmmSIPVoiceMailSharedRelationshipProto.newBuilder().setId("r2"))
            .build().toByteArray()
        // The parsed list keeps the entries' order, and an entry with only an id still comes
        // through.
        assertEquals(listOf("r1", "r2"), service.getVoicemailSharedRelationships()!!.map { it.id })
        native.sharedRelationships = ByteArray(0)
        assertNull(service.getVoicemailSharedRelationships())
        native.sharedRelationships = byteArrayOf(0x0a, 0x7f)
        assertNull(service.getVoicemailSharedRelationships())
        // The first logged call carries handle 7 ahead of the arguments, so the service's handle
        // is passed along with each native call.
        assertEquals(
            "setVoicemailSelectFilterTypeImpl(7, 3, true)",
            ShadowCmmVoicemailService.LOG.calls().first(),
        )
    }
}
