/*
 * Lazily creates one shared helper that links Avaya module events to the SIP call-history store
 * and the call manager. Building the instance subscribes it to reboot events and to received
 * call-history batches. A reboot event runs the call manager's reboot steps in a coroutine.
 * History batches are debounced on a main-thread handler, and the latest batch is then converted
 * and added to the call history manager, followed by an update notification. The reset and delete
 * operations forward to the Avaya module's web service and do nothing when the module or its web
 * service is missing.
 */
package com.belrozo.videobox.sip.server

import android.os.Handler
import android.os.Looper

import androidx.compose.runtime.internal.StabilityInferred

import com.belrozo.videobox.ptapp.PhoneProtos
import com.belrozo.videobox.ptapp.ZmPTApp
import com.belrozo.videobox.sip.CallHistory

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import us.zoom.proguard.Logger

import xi.b0_2

@StabilityInferred(parameters = 0)
class CmmAvayaServiceHelper {
    companion object {
        private const val TAG = "CmmAvayaServiceHelper"

        /**
         * SYNCHRONIZED initialization yields a single instance even when several threads race on
         * first access, so the init block's listener registration happens only once.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CmmAvayaServiceHelper()
        }

        @JvmStatic
        val instance: CmmAvayaServiceHelper
            get() = instanceLazy.value

        /**
         * Runs on the main thread from the delayed post. If the SIP app has no call history
         * manager, the whole batch is dropped and no update notification is sent.
         */
        private fun storeCallHistory(callHistoryItemList: List<PhoneProtos.CallHistoryProto>, instance: CmmAvayaServiceHelper) {
            val callHistoryMgr = ZmPTApp.getInstance().getSipApp().getCallHistoryMgr() ?: return
            
            callHistoryItemList.forEach { proto ->
                val callHistory = CallHistory.fromProto(proto)
                callHistoryMgr.addCallHistory(callHistory)
            }

            // Fires once per stored batch, after every item has been added, including when the
            // list was empty.
            instance.notifyCallHistoryUpdated()
        }
    }

    /**
     * Bound to the main looper, so the debounced store runs on the main thread. Call-history
     * debouncing is its only use, which is why clearing all of its messages below is acceptable.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val rebootListener = object : IAvayaModuleListenerUI.Listener {
        override fun onReboot() {
            Logger.e(TAG, "OnReboot")
            reboot()
        }
    }

    private val webServiceListener = object : IAvayaWebServiceListenerUI.Listener {
        override fun onCallHistoryReceived(historyList: List<PhoneProtos.CallHistoryProto>) {
            queueCallHistoryUpdate(historyList)
        }
    }

    /**
     * Registration happens during construction, so the first read of instance is what subscribes
     * to reboot and call-history events.
     */
    init {
        IAvayaModuleListenerUI.getInstance().addListener(rebootListener)
        IAvayaWebServiceListenerUI.getInstance().addListener(webServiceListener)
    }

    // A newer batch within one second replaces any pending one.
    fun queueCallHistoryUpdate(callHistoryItemList: List<PhoneProtos.CallHistoryProto>) {
        // Passing null clears every pending callback and message on this handler. Example: batches
        // arriving at 0 ms and 600 ms lead to a single store of the second batch at 1600 ms.
        handler.removeCallbacksAndMessages(null)

        handler.postDelayed({
            storeCallHistory(callHistoryItemList, this@CmmAvayaServiceHelper)
        }, 1000)
    }

    fun resetWebService() {
        val sipAvayaModule = CmmSIPModuleManager.getInstance().getAvayaModule() ?: return
        val sipWebService = sipAvayaModule.getWebService() ?: return
        sipWebService.reset()
    }

    private fun notifyCallHistoryUpdated() {
        IAvayaWebServiceListenerUI.getInstance().OnNotifyCallHistoryUpdated()
    }

    /**
     * Returns at once. The steps run in order inside the coroutine from b0_2.b(), with a 500 ms
     * pause between startReboot and completeReboot.
     */
    fun reboot() {
        val callManager = CmmSIPCallManager.getInstance()
        b0_2.b().launch {
            callManager.prepareReboot()
            callManager.startReboot()
            delay(500)
            callManager.completeReboot()
        }
    }

    /**
     * Entries are passed to the web service unchanged, null ones included.
     */
    fun deleteSelectedCalls(selectedList: List<String?>) {
        val sipAvayaModule = CmmSIPModuleManager.getInstance().getAvayaModule() ?: return
        val sipWebService = sipAvayaModule.getWebService() ?: return
        sipWebService.deleteSelectedCalls(selectedList)
    }
}
