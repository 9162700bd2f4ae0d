/*
 * Holds the share-source state for a meeting screen and routes UI intents to ShareSourceUseCase.
 * Three StateFlows hold the recommended state, the subscribed source list and the displayed
 * source. The use case reports changes through listener callbacks, and collectors started in init
 * turn each change into further intents through sendIntent. Control and refresh intents return
 * flows from the use case, and their values are collected back into the recommended or display
 * state, so a change in required state leads to a display refresh. The display state is exposed as
 * both a StateFlow and LiveData, and onCleared detaches the listener, clears the use case and
 * unbinds any communicator service.
 */
package us.zoom.meeting.sharesource.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import us.zoom.meeting.sharesource.usecase.ShareSourceUseCase
import us.zoom.proguard.Logger
import us.zoom.proguard.ShareRequiredState
import us.zoom.proguard.ShareSinkUseCase
import us.zoom.proguard.ShareSourceCallback
import us.zoom.proguard.ShareSourceCommunicatorService
import us.zoom.proguard.ShareSourceControlIntent
import us.zoom.proguard.ShareSourceIntent
import us.zoom.proguard.ShareSourceListener
import us.zoom.proguard.ShareSourceStatusIntent
import us.zoom.proguard.ShareSourceSubscriptionList
import us.zoom.proguard.DisplayShareSourceIntent

class ShareSourceViewModel(
    private val shareSinkUseCase: ShareSinkUseCase,
    private val shareSourceUseCase: ShareSourceUseCase,
) : ViewModel(), ShareSourceCallback, ShareSourceListener {

    companion object {

        private const val TAG = "ShareSourceViewModel"

        /**
         * The activity is the ViewModelStoreOwner, so repeated calls from the same activity return
         * the same instance. A new factory is built on each call, but its create runs only when
         * the store holds no instance yet.
         */
        internal fun FragmentActivity.create(): ShareSourceViewModel {
            return ViewModelProvider(this, ShareSourceViewModelFactor(this))[ShareSourceViewModel::class.java]
        }
    }

    /**
     * Written by onShareSourceRequiredAutoChanged and by the flows returned for control intents;
     * only the init collector reads it.
     */
    private val _recommendedState = MutableStateFlow<ShareRequiredState?>(null)

    private val _sourceListState = MutableStateFlow<ShareSourceSubscriptionList?>(null)
    private val sourceListFlow: StateFlow<ShareSourceSubscriptionList?> =
        _sourceListState.asStateFlow()

    /**
     * 当前显示的 Shared Source
     */
    private val _displayState = MutableStateFlow<ShareRequiredState?>(null)
    private val displayFlow: StateFlow<ShareRequiredState?> = _displayState.asStateFlow()

    private var communicatorService: ShareSourceCommunicatorService? = null

    /**
     * A StateFlow hands its current value to each new collector, so both collectors fire once with
     * null at construction. That sends RequiredStateChanged(null), RequestRefresh and
     * SourceListChanged before any real data arrives. The listener is registered before
     * synchronizeRecommendedShareSource runs, so any callback made during that call reaches this
     * instance.
     */
    init {
        addShareSourceListener(this)
        viewModelScope.launch {
            _recommendedState.collect { state ->
                sendIntent(ShareSourceStatusIntent.RequiredStateChanged(state))
                sendIntent(DisplayShareSourceIntent.RequestRefresh)
            }
        }
        viewModelScope.launch {
            _sourceListState.collect {
                sendIntent(DisplayShareSourceIntent.SourceListChanged)
            }
        }
        shareSourceUseCase.synchronizeRecommendedShareSource()
    }

    fun getDisplayFlow(): StateFlow<ShareRequiredState?> {
        return displayFlow
    }

    /**
     * Each call starts a new coroutine that copies every value of the given flow into the
     * recommended state until the flow completes or viewModelScope is cancelled. A StateFlow drops
     * a value equal to the current one, so repeats do not re-trigger the init collector.
     */
    private fun processRecommendedShareSubscriptionInfo(flow: Flow<ShareRequiredState?>) {
        viewModelScope.launch {
            flow.collect { state ->
                _recommendedState.update { state }
            }
        }
    }

    fun attachOwner(owner: FragmentActivity) {
        shareSourceUseCase.bindToActivity(owner)
    }

    fun getSourceListFlow(): StateFlow<ShareSourceSubscriptionList?> = sourceListFlow

    override fun onShareSourceRequiredAutoChanged(state: ShareRequiredState?) {
        Logger.e(TAG, "[onShareSourceRequiredAutoChanged] before:${_recommendedState.value} -> new:${state}")
        _recommendedState.update { state }
    }

    private fun processDisplayShareSubscriptionInfo(flow: Flow<ShareRequiredState?>) {
        viewModelScope.launch {
            flow.collect { state ->
                _displayState.update { state }
            }
        }
    }

    override fun addShareSourceListener(listener: ShareSourceListener) {
        shareSourceUseCase.addListener(listener)
    }

    override fun removeShareSourceListener(listener: ShareSourceListener) {
        shareSourceUseCase.removeListener(listener)
    }

    /**
     * Only the most recently stored service is unbound in onCleared.
     */
    fun bindShareSourceCommunicatorService(shareSourceCommunicatorService: ShareSourceCommunicatorService) {
        Logger.e(TAG, "[bindShareSourceCommunicatorService]")
        communicatorService = shareSourceCommunicatorService
    }

    private fun handleShareSourceControlIntent(intent: ShareSourceControlIntent) {
        Logger.e(TAG, "[handleShareSourceControlIntent] intent:${intent}")
        processRecommendedShareSubscriptionInfo(
            shareSourceUseCase.handleShareSourceControlIntent(intent)
        )
    }

    /**
     * Example: a control intent's flow emits state S, so the recommended state becomes S. The init
     * collector then sends RequiredStateChanged(S) with the current display value and then
     * RequestRefresh, and the refresh flow's values become the new display state.
     */
    fun sendIntent(intent: ShareSourceIntent) {
        Logger.e(TAG, "[sendIntent] intent:${intent}")
        when (intent) {
            is ShareSourceStatusIntent -> handleShareSourceStatusChangedIntent(intent)
            is ShareSourceControlIntent -> handleShareSourceControlIntent(intent)
            is DisplayShareSourceIntent -> handleRefreshDisplayShareSourceIntent(intent)
        }
    }

    private fun handleShareSourceStatusChangedIntent(intent: ShareSourceStatusIntent) {
        Logger.e(TAG, "[handleShareSourceStatusChangedIntent] intent:${intent}")
        shareSourceUseCase.handleShareSourceStatusChangedIntent(_displayState.value, intent)
    }

    override fun onShareSourceListChanged(list: ShareSourceSubscriptionList?) {
        Logger.e(TAG, "[onShareSourceListChanged] before:${_sourceListState.value} -> new:${list}")
        _sourceListState.update { list }
    }

    private fun handleRefreshDisplayShareSourceIntent(intent: DisplayShareSourceIntent) {
        Logger.e(TAG, "[handleRefreshDisplayShareSourceIntent] intent:${intent}")
        // Each refresh launches another collector that writes into the display state.
        processDisplayShareSubscriptionInfo(
            shareSourceUseCase.handleRefreshDisplayShareSourceIntent(_displayState.value, intent)
        )
    }

    fun getCurrentShareSubscriptionList(): ShareSourceSubscriptionList? {
        // Reads the current value synchronously, so it can be called outside a coroutine.
        val list = sourceListFlow.value
        Logger.e(TAG, "[getCurrentShareSubscriptionList] list:${list}")
        return list
    }

    fun getCurrentDisplayShareSource(): ShareRequiredState? {
        return displayFlow.value
    }

    /**
     * asLiveData collects the display state only while the LiveData has active observers, and each
     * observer gets the latest value when it becomes active.
     */
    private val displayLiveData:LiveData<ShareRequiredState?> = _displayState.asLiveData()

    fun getDisplayLiveData(): LiveData<ShareRequiredState?> = displayLiveData

    /**
     * The listener is removed before the use case is cleared. The collectors started here run in
     * viewModelScope, which is cancelled when the ViewModel is cleared.
     */
    public override fun onCleared() {
        removeShareSourceListener(this)
        shareSourceUseCase.onCleared()
        communicatorService?.unbind()
        communicatorService = null
        super.onCleared()
    }
}
