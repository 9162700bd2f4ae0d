/*
 * Checks that the helper singleton answers its production-studio queries from the shadowed native
 * side. Values stored in the shadow come back through the helper's properties. The shadow's call
 * log shows that each property read made exactly one native call, in the order the reads happened.
 */
package us.zoom.internal.jni.helper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The production-studio queries answer what the native side holds. */
@RunWith(RobolectricTestRunner::class)
class ZoomMeetingSDKProductionStudioHelperTest {

    /**
     * The shadow keeps its values and call log in static state that outlives a test, so both are
     * cleared before each test to stop earlier reads leaking into the log assertion.
     */
    @Before
    fun clear() = ShadowZoomMeetingSDKProductionStudioHelper.reset()

    @Test
    fun queriesReachTheNativeSide() {
        val helper = ZoomMeetingSDKProductionStudioHelper.getInstance()
        // No value has been set yet, so the shadow answers false, and this read is already the
        // first entry in the log.
        assertFalse(helper.isSupportProductionStudio)

        ShadowZoomMeetingSDKProductionStudioHelper.setSupportProductionStudio(true)
        ShadowZoomMeetingSDKProductionStudioHelper.setCurrentProductionStudioUser(16778240L)

        assertTrue(helper.isSupportProductionStudio)
        assertEquals(16778240L, helper.currentProductionStudioUser)
        // Two support reads and one user read give exactly three log entries. So the second
        // support read went to the native side again rather than reusing the first answer.
        assertEquals(
            listOf("isSupportProductionStudioImpl()", "isSupportProductionStudioImpl()", "getCurrentProductionStudioUserImpl()"),
            ShadowZoomMeetingSDKProductionStudioHelper.LOG.calls())
    }
}
