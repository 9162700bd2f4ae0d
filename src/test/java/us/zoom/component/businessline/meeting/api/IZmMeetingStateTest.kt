/*
 * Checks that IZmMeetingState.nameOf maps an ordinal to its name and returns a fixed error text
 * for 6 and -1, and that Preparing orders before Ready.
 */
package us.zoom.component.businessline.meeting.api

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class IZmMeetingStateTest {

    @Test
    fun nameOfNamesOrdinalsInLifecycleOrder() {
        assertEquals("Ready", IZmMeetingState.nameOf(3))
        assertEquals("Error! Invalid Ordinal", IZmMeetingState.nameOf(6))
        assertEquals("Error! Invalid Ordinal", IZmMeetingState.nameOf(-1))
        assertTrue(IZmMeetingState.Preparing < IZmMeetingState.Ready)
    }
}
