/*
 * fromErrorCode gives the listed type for a known code and UNKNOWN_ERROR otherwise; formatError
 * joins only its non-null parts, each as ", name = value", and gives an empty string when all are
 * null.
 */
package us.zoom.zmsg.viewmodel

import org.junit.Assert.assertEquals
import org.junit.Test
import us.zoom.zmsg.util.formatError

class CommonErrorTypeTest {

    @Test
    fun fromErrorCodeMapsUnlistedCodesToUnknown() {
        assertEquals(CommonErrorType.APP_DISABLED_BY_ADMIN, CommonErrorType.fromErrorCode(4038))
        assertEquals(CommonErrorType.UNKNOWN_ERROR, CommonErrorType.fromErrorCode(404))
    }

    @Test
    fun formatErrorAppendsOnlyPresentParts() {
        assertEquals(", errorCode = 5", formatError(5, null, null))
        assertEquals(", errorMsg = m, exception = x", formatError(null, "m", Exception("x")))
        assertEquals("", formatError(null, null, null))
    }
}
