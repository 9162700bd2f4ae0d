/*
 * Holds the state of two present-mode info labels, a waiting label and a share user label, and
 * changes them only through sendIntent. Each handled intent asks the use case for a fresh flow,
 * and a coroutine in viewModelScope copies every emission into the matching StateFlow. A collector
 * started in init watches the share user state and restarts a timer whenever userInfo is non-null.
 * When the timer ends it sends AutoHide, which collects the use case's hide flow. hideJob is the
 * timer handle shared by these paths; it is cleared when a null userInfo arrives or a hide runs.
 */
package com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.intent.IShareInfoLabelIntent
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.usecase.ShareInfoLabelUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import us.zoom.proguard.Logger
import us.zoom.proguard.ShareUserInfoLabelIntent
import us.zoom.proguard.ShareUserInfoLabelState
import us.zoom.proguard.WaitingInfoLabelIntent
import us.zoom.proguard.WaitingInfoLabelState

/**
 * 共享信息标签 ViewModel
 * 仅通过意图[IShareInfoLabelIntent]暴露功能
 */
class ShareInfoLabelViewModel(
    private val shareInfoLabelUseCase: ShareInfoLabelUseCase
) : ViewModel() {

    companion object {

        private const val TAG = "ShareInfoLabelViewModel"
        /**
         * How long share user info stays shown after the latest non-null emission before AutoHide
         * is sent.
         */
        private const val TIMEOUT_MS = 5000L

        /**
         * Returns null while the fragment has no activity; otherwise the instance is kept in the
         * fragment's store, so the factory is only used when no instance exists yet.
         */
        fun Fragment.getOrCreate(): ShareInfoLabelViewModel? {
            val hostActivity = activity ?: return null
            return ViewModelProvider(
                this,
                ShareInfoLabelViewModelFactory(hostActivity)
            ).get(ShareInfoLabelViewModel::class.java)
        }

    }

    private val _waitingInfo = MutableStateFlow(WaitingInfoLabelState(null))
    /** 等待信息标签数据流，为监听方监听提供 StateFlow */
    val waitingInfo: StateFlow<WaitingInfoLabelState> = _waitingInfo.asStateFlow()

    private val _shareUserInfo = MutableStateFlow(ShareUserInfoLabelState(null))
    /** 共享用户信息标签数据流，为监听方监听提供 StateFlow */
    val shareUserInfo: StateFlow<ShareUserInfoLabelState> = _shareUserInfo.asStateFlow()

    /**
     * Handle of the pending auto-hide countdown, or null when none is pending.
     */
    private var hideJob: Job? = null

    /**
     * Every emission with non-null userInfo restarts the hide timer. StateFlow skips only the same
     * state object; the label states have no equality of their own, so a refresh with the same
     * text restarts the timer too.
     */
    init {
        viewModelScope.launch {
            _shareUserInfo.collect {
                if (it.userInfo != null) {
                    // The suspend call only launches the timer and returns, so this collector is
                    // never held up for the timeout.
                    delayToHideShareUserInfo()
                }
            }
        }
    }

    // Restarts the timer that hides the share user info after TIMEOUT_MS.
    private suspend fun delayToHideShareUserInfo() {
        // Only the newest countdown can fire: emissions at 0 s and 3 s hide the label at 8 s, not
        // 5 s.
        hideJob?.cancel()
        hideJob = viewModelScope.launch {
            delay(TIMEOUT_MS)
            sendIntent(ShareUserInfoLabelIntent.AutoHide)
        }
    }

    /**
     * Cancels any pending countdown so it cannot fire after an explicit hide.
     */
    private fun hideShareUserInfo() {
        hideJob?.cancel()
        hideJob = null
        processShareUserInfoData(shareInfoLabelUseCase.hideShareUserInfo())
    }

    fun attachActivity(fragmentActivity: FragmentActivity) {
        shareInfoLabelUseCase.bindActivity(fragmentActivity)
    }

    fun sendIntent(intent: IShareInfoLabelIntent) {
        Logger.e(TAG, "[sendIntent] intent:$intent")
        when (intent) {
            is WaitingInfoLabelIntent -> handleWaitingInfoIntent(intent)
            is ShareUserInfoLabelIntent -> handleShareUserInfoIntent(intent)
        }
    }

    private fun processWaitingInfoData(waitingInfoFlow: Flow<WaitingInfoLabelState>) {
        // Each call starts a separate collector in viewModelScope.
        viewModelScope.launch {
            waitingInfoFlow.collect {
                _waitingInfo.value = it
            }
        }
    }

    private fun processShareUserInfoData(shareUserInfoFlow: Flow<ShareUserInfoLabelState>) {
        viewModelScope.launch {
            shareUserInfoFlow.collect {
                if (it.userInfo == null) {
                    // A null userInfo means the label is already hidden, so a pending countdown
                    // would only send a redundant AutoHide.
                    hideJob?.cancel()
                    hideJob = null
                }
                _shareUserInfo.value = it
            }
        }
    }

    private fun handleShareUserInfoIntent(intent: ShareUserInfoLabelIntent) {
        when (intent) {
            is ShareUserInfoLabelIntent.Start -> {
                startWaitingInfo()
                startShareUserInfo()
            }
            is ShareUserInfoLabelIntent.Update -> {
                // A hide request takes the hide path and skips the refresh.
                if (intent.shouldHide) {
                    hideShareUserInfo()
                    return
                }
                startShareUserInfo()
            }
            is ShareUserInfoLabelIntent.AutoHide -> {
                // AutoHide is sent from inside the running timer coroutine; clearing the handle
                // first keeps hideShareUserInfo from cancelling that coroutine.
                hideJob = null
                hideShareUserInfo()
            }
        }
    }

    private fun handleWaitingInfoIntent(intent: WaitingInfoLabelIntent) {
        when (intent) {
            is WaitingInfoLabelIntent.Changed, WaitingInfoLabelIntent.Refresh -> {
                startWaitingInfo()
                startShareUserInfo()
            }
        }
    }

    private fun startShareUserInfo() {
        processShareUserInfoData(shareInfoLabelUseCase.refreshShareUserInfo())
    }

    private fun startWaitingInfo() {
        processWaitingInfoData(shareInfoLabelUseCase.refreshWaitingInfo())
    }
}
