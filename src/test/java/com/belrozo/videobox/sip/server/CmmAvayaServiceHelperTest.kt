/*
 * Fires callbacks on IAvayaWebServiceListenerUI and IAvayaModuleListenerUI, then checks how
 * CmmAvayaServiceHelper responds. Call history is debounced before it is stored. A reboot runs in
 * three steps. Web-service calls go through only when a module with a web service is set. The call
 * history manager, call manager and module are shared singletons, so setUp resets them and
 * tearDown removes the listener and module.
 */
package com.belrozo.videobox.sip.server

import android.os.Looper
import com.belrozo.videobox.ptapp.PhoneProtos
import com.belrozo.videobox.ptapp.ZmPTApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The Avaya helper as the app starts it (ZmBaseApplication), fired through the native callback hubs. */
@RunWith(RobolectricTestRunner::class)
class CmmAvayaServiceHelperTest {

    /**
     * Counts onCallHistoryUpdated, which is raised once the helper has stored a batch.
     */
    private var notifies = 0
    private val uiListener = object : IAvayaWebServiceListenerUI.Listener {
        override fun onCallHistoryReceived(historyList: List<PhoneProtos.CallHistoryProto>) {}

        override fun onCallHistoryUpdated() {
            notifies++
        }
    }

    @Before
    fun setUp() {
        ZmPTApp.getInstance().getSipApp().getCallHistoryMgr()!!.clear()
        CmmSIPCallManager.getInstance().clearCalls()
        CmmSIPModuleManager.getInstance().setAvayaModule(null)
        IAvayaWebServiceListenerUI.getInstance().addListener(uiListener)
    }

    @After
    fun tearDown() {
        IAvayaWebServiceListenerUI.getInstance().removeListener(uiListener)
        CmmSIPModuleManager.getInstance().setAvayaModule(null)
    }

    private fun entry(id: String) = PhoneProtos.CallHistoryProto.newBuilder().setId(id).setNumber("100$id").build()

    @Test
    fun callHistoryBatchesWithinOneSecondStoreOnlyTheLast() {
        val hub = IAvayaWebServiceListenerUI.getInstance()
        hub.OnCallHistoryReceived(listOf(entry("a"), entry("b")))
        // The second batch arrives 600 ms after the first. 999 ms later, 1599 ms in all, nothing
        // is stored, so the second batch restarted the one-second wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        hub.OnCallHistoryReceived(listOf(entry("c")))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999))
        val mgr = ZmPTApp.getInstance().getSipApp().getCallHistoryMgr()!!
        assertEquals(0, mgr.callHistoryList.size)

        // One more millisecond makes 1000 ms since the second batch: only its entry c is stored,
        // the first batch is dropped, and a single update notice is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(listOf("c" to "100c"), mgr.callHistoryList.map { it.id to it.number })
        assertEquals(1, notifies)
    }

    @Test
    fun rebootRequestPreparesStartsThenCompletesAfterHalfASecond() {
        // prepareReboot and startReboot run as soon as the looper idles; completeReboot waits 500
        // ms, checked just before, at 499, and at 500.
        IAvayaModuleListenerUI.getInstance().OnReboot()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("prepareReboot", "startReboot"), CmmSIPCallManager.getInstance().calls)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499))
        assertEquals(2, CmmSIPCallManager.getInstance().calls.size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(
            listOf("prepareReboot", "startReboot", "completeReboot"),
            CmmSIPCallManager.getInstance().calls,
        )
    }

    @Test
    fun resetAndDeleteReachTheWebServiceAndAreNoOpsWithoutModule() {
        // With no module, and with a module whose web service is null, these calls have to return
        // quietly; the web service created below records only calls made after it is installed.
        val helper = CmmAvayaServiceHelper.instance
        helper.resetWebService()
        helper.deleteSelectedCalls(listOf("x"))
        CmmSIPModuleManager.getInstance().setAvayaModule(CmmSIPModuleManager.AvayaModule(null))
        helper.resetWebService()

        val webService = CmmSIPModuleManager.WebService()
        CmmSIPModuleManager.getInstance().setAvayaModule(CmmSIPModuleManager.AvayaModule(webService))
        helper.resetWebService()
        // The list is passed through as given, null element included, as the recorded text shows.
        helper.deleteSelectedCalls(listOf("c1", null, "c2"))
        assertEquals(listOf("reset", "deleteSelectedCalls[c1, null, c2]"), webService.calls)
    }
}
