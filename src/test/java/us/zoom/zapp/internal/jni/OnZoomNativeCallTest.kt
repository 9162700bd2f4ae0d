/*
 * Checks that the OnZoomNativeCall singleton turns its sink calls into values on OnZoomViewModel
 * and keeps download files inside one folder. Each test instance binds the bridge to a fresh
 * ViewModelProvider and reads the view model from that same provider, so both sides see one
 * OnZoomViewModel. Unbinding in @After stops the singleton from keeping the previous test's
 * provider.
 */
package us.zoom.zapp.internal.jni

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import us.zoom.zapp.internal.jni.onzoom.OnZoomNativeCall
import us.zoom.zapp.onzoom.OnZoomViewModel
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OnZoomNativeCallTest {

    private val provider = ViewModelProvider(ViewModelStore(), ViewModelProvider.NewInstanceFactory())
    private val bridge = OnZoomNativeCall.getInstance().also { it.bindViewModelProvider(provider) }
    private val viewModel = provider.get(OnZoomViewModel::class.java)

    @After
    fun unbind() = bridge.unbindViewModelProvider()

    @Test
    fun pageCallbacksReachTheirLiveValues() {
        // Only the close-lobby value is set; minimize stays null, so each callback reaches its own
        // LiveData.
        bridge.sinkOnJ2cCloseLobby("u", "t")
        assertEquals("u", viewModel.closeLobbyLive.value!!.url)
        assertEquals("t", viewModel.closeLobbyLive.value!!.title)
        assertNull(viewModel.minimizeLobbyLive.value)

        bridge.sinkScanHybridQRCode("https://scan", "route")
        assertEquals("route", viewModel.scanQrCodeLive.value!!.route)
        assertEquals("https://scan", viewModel.scanQrCodeLive.value!!.page!!.url)
    }

    @Test
    fun lobbyErrorsWithAnHttpsPageSetTheLobbyErrorUrl() {
        // An http error page is rejected, and so is an https one marked routeToNewLobbyError. Only
        // the plain https case returns true and sets lobbyErrorUrlLive.
        assertFalse(bridge.sinkOnCommonNotificationToLobby("{\"error\":\"e\",\"extension\":{\"lobbyErrorUrl\":\"http://x\"}}"))
        assertFalse(bridge.sinkOnCommonNotificationToLobby(
            "{\"error\":\"e\",\"extension\":{\"lobbyErrorUrl\":\"https://x\",\"routeToNewLobbyError\":1}}"))
        assertTrue(bridge.sinkOnCommonNotificationToLobby("{\"error\":\"e\",\"extension\":{\"lobbyErrorUrl\":\"https://x\"}}"))
        assertEquals("https://x", viewModel.lobbyErrorUrlLive.value)
    }

    @Test
    fun downloadPathsStayInTheDownloadFolder() {
        val path = bridge.sinkGetDownloadFilePath("a.pdf")
        assertTrue(path, path.startsWith(RuntimeEnvironment.getApplication().filesDir.path) && path.endsWith("/ze_downloads/a.pdf"))
        // A name containing .. yields an empty path instead of one outside ze_downloads.
        assertEquals("", bridge.sinkGetDownloadFilePath("../a.pdf"))
        File(path).writeText("x")
        assertTrue(bridge.sinkCheckFileStatus(path))
        // A path with a .. segment is refused. So is an existing file elsewhere in filesDir, for
        // both the status check and opening.
        assertFalse(bridge.sinkCheckFileStatus("$path/../a.pdf"))
        val outside = File(RuntimeEnvironment.getApplication().filesDir, "b.pdf").apply { writeText("x") }
        assertFalse(bridge.sinkCheckFileStatus(outside.path))
        assertFalse(bridge.sinkOpenFile(outside.path))
    }
}
