/*
 * Connects a share info label panel to its view model: it builds the panel around one proxy,
 * streams the view model's waiting and share-user state into that proxy, and sends
 * toolbar-visibility and share-start events back to the view model as intents. When built with
 * isInvalid true, each public method returns early and nothing is created or bound. Flow
 * collection follows the fragment's view lifecycle, while the share listener is registered between
 * the fragment's own onCreate and onDestroy.
 */
package com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belrozo.videobox.conference.jni.share.SimpleZoomShareUIListener
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.delegate.ShareInfoLabelPanelConfCommandDelegate
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.proxy.ShareInfoLabelProxy
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.view.ShareInfoLabelPanelView
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.ShareInfoLabelViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import us.zoom.ktx.viewLifecycleOwnerOrNull
import us.zoom.proguard.Logger
import us.zoom.proguard.ShareContentIntent
import us.zoom.proguard.ShareInfoLabelConfCommand
import us.zoom.proguard.ShareInfoLabelStatusChangedListener
import us.zoom.proguard.ShareInfoLabelUiIntent
import us.zoom.proguard.ShareUIListenerManager
import us.zoom.proguard.ShareUserInfoViewState
import us.zoom.proguard.WaitingInfoViewState

class ShareInfoLabelWrapper(
    private val isInvalid: Boolean,
    private val viewModelProvider: () -> ShareInfoLabelViewModel?,
) {
    companion object {
        private const val TAG = "ShareInfoLabelWrapper"
    }

    // Looked up through the provider on every access.
    private val viewModel: ShareInfoLabelViewModel? get() = viewModelProvider()

    /**
     * Every public method checks this before doing any work.
     */
    private val isValid: Boolean get() = !isInvalid

    /**
     * NONE skips synchronization, so these lazies must be first touched from a single thread.
     */
    private val statusChangedListener by lazy(LazyThreadSafetyMode.NONE) {
        ToolbarVisibilityListener()
    }

    private val confCommandDelegate by lazy(LazyThreadSafetyMode.NONE) {
        // The delegate gets the toolbar listener, so its status changes come back through
        // ToolbarVisibilityListener as view-model intents.
        ShareInfoLabelPanelConfCommandDelegate(statusChangedListener)
    }

    private val shareInfoLabelProxy by lazy(LazyThreadSafetyMode.NONE) {
        // One instance is shared by every panel view created here and by both collectors, so
        // updates reach those panels.
        ShareInfoLabelProxy()
    }

    private val shareUIListener by lazy(LazyThreadSafetyMode.NONE) {
        ShareUIListener()
    }

    fun createPanelView(context: Context?): View? {
        Logger.e(TAG, "[createShareInfoLabelPanelView] isValid:$isValid")
        // Callers must handle a null result, which comes from a null context or an invalid
        // wrapper.
        if (context == null || !isValid) return null
        return ShareInfoLabelPanelView(shareInfoLabelProxy, context)
    }

    fun bindLifecycle(fragment: Fragment) {
        // The view model is read once, so both collectors keep the same instance even if the
        // provider later returns another.
        val viewModel = viewModel
        if (!isValid || viewModel == null) return
        val state = Lifecycle.State.STARTED
        // If the fragment has no view lifecycle owner at this moment, no collection starts and
        // nothing retries.
        fragment.viewLifecycleOwnerOrNull()?.lifecycleScope?.launch {
            // repeatOnLifecycle cancels collection when the view drops below STARTED and restarts
            // it when the view returns to STARTED.
            fragment.viewLifecycleOwnerOrNull()?.lifecycle?.repeatOnLifecycle(state) {
                viewModel.waitingInfo.collect(InfoViewStateCollector())
            }
        }
        fragment.viewLifecycleOwnerOrNull()?.lifecycleScope?.launch {
            fragment.viewLifecycleOwnerOrNull()?.lifecycle?.repeatOnLifecycle(state) {
                viewModel.shareUserInfo.collect(ShareUserInfoCollector())
            }
        }
        // A new observer is brought up to the current state, so onCreate still runs if the
        // fragment is already created.
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                ShareUIListenerManager.getInstance().addListener(shareUIListener)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                ShareUIListenerManager.getInstance().removeListener(shareUIListener)
            }
        })
    }

    fun runOnConfCommandDelegate(block: (ShareInfoLabelConfCommand.() -> Unit)) {
        if (!isValid) return
        // The block runs with the delegate as receiver, creating the delegate on first use.
        confCommandDelegate.block()
    }

    private inner class InfoViewStateCollector : FlowCollector<WaitingInfoViewState> {
        override suspend fun emit(value: WaitingInfoViewState) {
            Logger.e(TAG, "[waitingInfoViewState] $value")
            // Each emission replaces the proxy's waiting info with the value unwrapped from the
            // view state.
            shareInfoLabelProxy.updateWaitingInfo(value.waitingInfo())
        }
    }

    private inner class ShareUserInfoCollector : FlowCollector<ShareUserInfoViewState> {
        override suspend fun emit(value: ShareUserInfoViewState) {
            Logger.e(TAG, "[shareUserInfoViewState] $value")
            shareInfoLabelProxy.updateShareUserInfo(value.shareUserInfo())
        }
    }

    private inner class ToolbarVisibilityListener : ShareInfoLabelStatusChangedListener {
        override fun onToolbarVisibilityChanged(visible: Boolean) {
            Logger.e(TAG, "[onToolbarVisibilityChanged] visible:$visible")
            viewModel?.sendIntent(ShareInfoLabelUiIntent.ToolbarVisibilityChanged(visible))
        }
    }

    /**
     * Only the start-of-share callback is overridden, and other callbacks keep the base class
     * behaviour.
     */
    private inner class ShareUIListener : SimpleZoomShareUIListener() {
        override fun OnStartReceivingShareContent(type: Int, userId: Long, shareId: Long) {
            Logger.e(TAG, "[OnStartReceivingShareContent]")
            viewModel?.sendIntent(ShareContentIntent.StartReceivingShareContent)
        }
    }

}
