/*
 * Checks that the registered app service passes login success and logout on to its account
 * manager, whose signed-in flag follows each call in turn.
 */
package us.zoom.zapp

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.zoom.module.api.zapp.IZmZappService
import us.zoom.proguard.ZmModuleManager

@RunWith(RobolectricTestRunner::class)
class ZmZappServiceImplTest {

    @Test
    fun signInAndOutReachTheAccountManager() {
        val service = ZmModuleManager.getInstance().getService(IZmZappService::class.java) as ZmZappServiceImpl
        service.onLoginSuccess()
        assertTrue(service.accountManager.isSignedIn)
        service.onLogout()
        assertFalse(service.accountManager.isSignedIn)
    }
}
