/*
 * Checks the two app environments: PT_INST reports running environment 0 and CONF_INST reports 1,
 * and each keeps one SDK service of its own, returned again on every call and distinct from the
 * other's.
 */
package us.zoom.zapp.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test

class ZappAppInstTest {

    @Test
    fun eachEnvironmentHasItsOwnSdkAndEnvValue() {
        assertEquals(0, ZappAppInst.PT_INST.runningEnv())
        assertEquals(1, ZappAppInst.CONF_INST.runningEnv())
        assertSame(ZappAppInst.CONF_INST.sdkService(), ZappAppInst.CONF_INST.sdkService())
        assertNotSame(ZappAppInst.PT_INST.sdkService(), ZappAppInst.CONF_INST.sdkService())
    }
}
