/*
 * Checks how the lobby fragment pairs with a room, answers QR scans and serves the page's file
 * chooser. The room service can be swapped for a scripted fake, and ShadowZmOnZoomApp's LOG
 * records every call into the core. Each test opens the lobby in a SimpleActivity and reaches the
 * inner OnZoomFragment through reflection. It then feeds pairing calls and permission or activity
 * results by hand, and reads back what the core was told, what the room service was asked and
 * which dialogs or activities appeared. The Before hook empties the static LOG, and the After hook
 * re-registers the original room service, because both outlive a single test.
 */
package us.zoom.zapp.onzoom

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.services.MainService
import com.belrozo.videobox.services.ZoomRoomService
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import us.zoom.module.api.IMainService
import us.zoom.module.api.zr.IZmZRService
import us.zoom.proguard.DetectZoomRoomViewModel
import us.zoom.proguard.PermissionSettingsDialog
import us.zoom.proguard.ZmModuleManager
import us.zoom.uicommon.fragment.WaitingDialog
import us.zoom.zapp.fragment.idle
import us.zoom.zapp.fragment.shownWebView
import us.zoom.zapp.internal.jni.ShadowZmOnZoomApp
import us.zoom.zapp.internal.jni.onzoom.OnZoomNativeCall

@RunWith(RobolectricTestRunner::class)
class OnZoomPairingTest {

    private val app = RuntimeEnvironment.getApplication()
    private val modules = ZmModuleManager.getInstance()
    /**
     * Kept so closePages can put it back after a test registers a Rooms fake; the cast exposes
     * pairRequests, which the permission test reads.
     */
    private val rooms = modules.getService(IZmZRService::class.java) as ZoomRoomService
    /**
     * Cast to MainService so the scan test can read qrCodeScanner.results.
     */
    private val main = modules.getService(IMainService::class.java) as MainService
    private val pages = mutableListOf<ActivityController<SimpleActivity>>()

    @Before
    fun clearCoreLog() {
        ShadowZmOnZoomApp.LOG.clear()
    }

    @After
    fun closePages() {
        pages.forEach { it.pause().stop().destroy() }
        modules.registerService(IZmZRService::class.java, rooms)
    }

    private fun openLobby(): ZmOnZoomFragment {
        val args = Bundle().apply {
            putBoolean("isLoadLobbyUI", true)
            putString("appId", "events")
            putString("targetUrl", "https://events.test/e/lobby")
        }
        val intent = SimpleActivity.newIntent(app, ZmOnZoomFragment::class.java.name, args)
        val page = Robolectric.buildActivity(SimpleActivity::class.java, intent).create().start().resume()
        pages += page
        idle()
        // filterIsInstance skips other fragments such as dialogs, and single() fails if the lobby
        // is missing or attached twice.
        return page.get().supportFragmentManager.fragments.filterIsInstance<ZmOnZoomFragment>().single()
    }

    /** The lobby logic the host forwards to: startPairing/unpairZoomRoom have no caller in the app. */
    private fun ZmOnZoomFragment.lobby() =
        ZmOnZoomFragment::class.java.getDeclaredField("mOnZoomUI").apply { isAccessible = true }.get(this) as OnZoomFragment

    /**
     * Returns null when no waiting dialog sits under the pairing tag; the tests use that null as
     * proof that the dialog closed.
     */
    private fun ZmOnZoomFragment.pairingDialog() =
        requireActivity().supportFragmentManager.findFragmentByTag("zoom_events_pair_zoom_room") as WaitingDialog?

    private fun pairingReports() = ShadowZmOnZoomApp.LOG.callsOf("onPairingStatusChangeImpl").map { it[0] to (it[1] as ByteArray).toList() }

    /** A room service that answers as told and otherwise is the app's stand-in. */
    private class Rooms(val base: ZoomRoomService = ZoomRoomService()) : IZmZRService by base {
        /**
         * What isZRPaired reports; one test flips it between calls to reach each pairing branch.
         */
        var paired = false
        var detected = IZmZRService.ZRDetectState.Normal
        var info = false
        /**
         * When false, pairZoomRoom only records "pair" instead of forwarding to base, so no answer
         * ever arrives and the dialog's timeout can be observed.
         */
        var answers = true
        /**
         * An ordered record of the calls this fake swallows, compared as a whole list in the
         * asserts.
         */
        val asked = mutableListOf<String>()
        override fun pairZoomRoom(shareCode: String, roomJid: String) {
            if (answers) base.pairZoomRoom(shareCode, roomJid) else asked += "pair"
        }
        override fun isZRPaired() = paired
        override fun getState() = detected
        override fun hasPairedZRInfo() = info
        /**
         * Fixed bytes, so the asserts can tell this fake's payload apart from the empty one the
         * base service reports.
         */
        override fun getDetectedResponseWithLatestShareCodeAndRoomJidBytes() = byteArrayOf(7, 8)
        override fun resetPairState() { asked += "reset" }
        override fun dismissZMPairRoomDialog() { asked += "dismiss" }
        override fun showPairZRActionSheet(args: Bundle) { asked += "sheet:" + args.getString("EventType") }
    }

    @Test
    fun pairingWaitsAtMostTenSecondsInADialogForTheRoomsAnswer() {
        // Granted up front so startPairing goes straight to the room instead of asking for the
        // microphone.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val zr = Rooms().apply { answers = false }
        modules.registerService(IZmZRService::class.java, zr)
        val host = openLobby()

        host.lobby().startPairing()
        idle()

        assertEquals(listOf("pair"), zr.asked)
        assertTrue(host.pairingDialog()!!.dialog!!.isShowing)
        // After 9,900 ms of looper time the dialog is still there, and 100 ms more (10,000 ms in
        // all) removes it; the core gets no report because the room never answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9_900))
        assertNotNull(host.pairingDialog())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertNull(host.pairingDialog())
        assertTrue(pairingReports().isEmpty())
    }

    @Test
    fun pairingAsksForTheMicrophoneTheAppDeclaresAndPairsOnlyOnceGranted() {
        val host = openLobby()
        // Reads the package's own requested permissions, so the test also fails if the microphone
        // is no longer declared.
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions

        host.lobby().startPairing()
        assertTrue(Manifest.permission.RECORD_AUDIO in shadowOf(host.requireActivity()).lastRequestedPermission.requestedPermissions)
        assertTrue("Android grants only declared permissions", Manifest.permission.RECORD_AUDIO in declared!!)

        // A denial neither sends a pair request nor shows the waiting dialog.
        host.onRequestPermissionsResult(1001, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertTrue(rooms.pairRequests.isEmpty())
        assertNull(host.pairingDialog())

        // Android hands a permission result to the paused page just before resuming it.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The page is paused before the grant arrives; executePendingTransactions commits the
        // dialog without draining the looper, so nothing else queued runs while the page is
        // paused.
        pages.last().pause()
        host.onRequestPermissionsResult(1001, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_GRANTED))
        host.requireActivity().supportFragmentManager.executePendingTransactions()
        assertEquals(1, rooms.pairRequests.size)
        assertTrue(host.pairingDialog()!!.dialog!!.isShowing)

        pages.last().resume()
        idle()
        // The room's answer, delivered after resume, reaches the core as unpaired with an empty
        // payload and closes the dialog.
        assertEquals("the room answers the resumed page", listOf(false to emptyList<Byte>()), pairingReports())
        assertNull("the answer closes the waiting dialog", host.pairingDialog())
    }

    @Test
    fun aPairedRoomIsReportedAndAnUltrasoundOneIsPairedOrOfferedForEvents() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val zr = Rooms()
        modules.registerService(IZmZRService::class.java, zr)
        val host = openLobby()

        // A room that is already paired is reported to the core at once with the fake's bytes,
        // with no pair request and no waiting dialog.
        zr.paired = true
        host.lobby().startPairing()
        idle()
        assertEquals(listOf(true to listOf<Byte>(7, 8)), pairingReports())
        assertTrue(zr.base.pairRequests.isEmpty())
        assertNull(host.pairingDialog())

        zr.paired = false
        // A room detected by ultrasound without stored info resets the pair state and opens an
        // action sheet tagged EVENTS, and adds no report.
        zr.detected = IZmZRService.ZRDetectState.Detected_By_UltraSound
        host.lobby().startPairing()
        idle()
        assertEquals(listOf("reset", "sheet:EVENTS"), zr.asked)
        assertEquals(1, pairingReports().size)

        // With stored info, the same detection resets the pair state, dismisses the pair dialog
        // and reports paired with the bytes instead of showing the sheet.
        zr.info = true
        zr.asked.clear()
        host.lobby().startPairing()
        idle()
        assertEquals(listOf("reset", "dismiss"), zr.asked)
        assertEquals(true to listOf<Byte>(7, 8), pairingReports().last())
        assertNull("the result closes the waiting dialog", host.pairingDialog())
    }

    @Test
    fun unpairingAndADetectedRoomAreReportedToTheCore() {
        val zr = Rooms()
        modules.registerService(IZmZRService::class.java, zr)
        val host = openLobby()

        // Unpairing reports false to the core with the fake's bytes.
        host.lobby().unpairZoomRoom()
        idle()
        assertEquals(listOf(false to listOf<Byte>(7, 8)), pairingReports())

        zr.info = true
        // The detect view model is scoped to the activity, so the fragment sees the result posted
        // here; a detection by code or JID with stored info is reported as paired.
        ViewModelProvider(host.requireActivity()).get(DetectZoomRoomViewModel::class.java).onDetectResult(IZmZRService.ZRDetectState.Detected_By_SharingCodeOrJID)
        idle()
        assertEquals(true to listOf<Byte>(7, 8), pairingReports().last())
    }

    @Test
    fun aScanTheLobbyAsksForAnswersItAndOtherwiseAScannedEventLinkOpensItsLobby() {
        val host = openLobby()
        val activity = host.requireActivity()
        val link = Intent().setData(Uri.parse("https://events.test/e/next"))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

        // A scan requested by the lobby page carries the asking url and an args string; with
        // CAMERA granted, it starts the capture intent without a permission prompt.
        OnZoomNativeCall.getInstance().sinkScanHybridQRCode("https://events.test/e/lobby/page", "route-1")
        idle()
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).nextStartedActivity.action)
        // The result goes back to the core as the asking url plus JSON with the scanned link under
        // QRResult and the args under argsJson, and no second activity opens.
        host.onActivityResult(1000, Activity.RESULT_OK, link)
        val answer = ShadowZmOnZoomApp.LOG.callsOf("onHybridScanQRCodeImpl").single()
        assertEquals("https://events.test/e/lobby/page", answer[0])
        val json = JSONObject(answer[1] as String)
        assertEquals("https://events.test/e/next", json.getString("QRResult"))
        assertEquals("route-1", json.getString("argsJson"))
        assertNull("no second lobby", shadowOf(activity).nextStartedActivity)

        // A camera grant starts capture again, but this time no page is waiting for a scan.
        host.onRequestPermissionsResult(2006, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).nextStartedActivityForResult.intent.action)

        // With no pending page request, the link is not sent to the core again; it opens a new
        // SimpleActivity lobby whose arguments carry the lobby flag and the link as targetUrl.
        host.onActivityResult(1000, Activity.RESULT_OK, link)
        assertEquals("the request was answered once", 1, ShadowZmOnZoomApp.LOG.callsOf("onHybridScanQRCodeImpl").size)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(SimpleActivity::class.java.name, opened.component!!.className)
        val args = opened.getBundleExtra("arguments")!!
        assertTrue(args.getBoolean("isLoadLobbyUI"))
        assertEquals("https://events.test/e/next", args.getString("targetUrl"))
        assertEquals(ZmOnZoomFragment::class.java.name, opened.getStringExtra("fragmentClass"))
    }

    @Test
    fun onlyAnOkScanWithDataReachesTheMainServiceWhichKeepsWhatIsNoLink() {
        val host = openLobby()
        val activity = host.requireActivity()
        val text = Intent().putExtra("text", "not a link")

        // A cancelled result and an OK result without data are both dropped; an OK result whose
        // data is not a link goes to the main service's scanner as it is, and nothing opens.
        host.onActivityResult(1000, Activity.RESULT_CANCELED, text)
        host.onActivityResult(1000, Activity.RESULT_OK, null)
        assertTrue(main.qrCodeScanner.results.isEmpty())

        host.onActivityResult(1000, Activity.RESULT_OK, text)
        assertEquals(listOf(text), main.qrCodeScanner.results)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun cameraDeniedForGoodOffersTheSettingsButNotWhileARationaleIsDue() {
        val host = openLobby()
        val fm = host.requireActivity().supportFragmentManager
        val camera = arrayOf(Manifest.permission.CAMERA)

        // While a rationale is due, a denial shows no settings dialog.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        host.onRequestPermissionsResult(2006, camera, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertNull(fm.findFragmentByTag(Manifest.permission.CAMERA))

        // Without a rationale, the denial shows the settings dialog tagged with the permission's
        // name, and no scanner starts.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false)
        host.onRequestPermissionsResult(2006, camera, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertTrue(fm.findFragmentByTag(Manifest.permission.CAMERA) is PermissionSettingsDialog.Fragment)
        assertNull("no scanner without the camera", shadowOf(host.requireActivity()).nextStartedActivityForResult)
    }

    @Test
    fun pageFileChooserGetsNothingWhenItsPermissionsAreRefusedOrThePickIsCancelled() {
        val host = openLobby()
        val activity = host.requireActivity()
        // shownWebView finds the lobby's web view, so its chrome client can be driven directly.
        val webView = shownWebView(activity)
        val picked = mutableListOf<List<Uri>?>()
        // Each answer is stored as a list, and a null answer is kept as null, so the asserts count
        // answers as well as their contents.
        val callback = ValueCallback<Array<Uri>> { picked += it?.toList() }
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }

        webView.webChromeClient!!.onShowFileChooser(webView, callback, params)
        // The test reads the requested permissions back from the shadow instead of naming them, so
        // it follows whatever the chooser asks for.
        val asked = shadowOf(activity).lastRequestedPermission.requestedPermissions
        // Refusing every requested permission answers the page once with null.
        host.onRequestPermissionsResult(3001, asked, IntArray(asked.size) { PackageManager.PERMISSION_DENIED })
        assertEquals(listOf(null), picked)

        // Once the permissions are granted, the chooser starts the intent from its params, and a
        // cancelled pick answers null a second time.
        shadowOf(app).grantPermissions(*asked)
        webView.webChromeClient!!.onShowFileChooser(webView, callback, params)
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).nextStartedActivityForResult.intent.action)
        // A picked file is parsed by the platform's web view provider, which Robolectric lacks; a cancel is not.
        host.onActivityResult(3002, Activity.RESULT_CANCELED, null)
        assertEquals(listOf(null, null), picked)
    }
}
