/*
 * Builds the dependency graph for ShareSourceViewModel: an activity-backed ShareSourceDataSource
 * and a ShareSoundDataSource feed one ShareSourceRepository, which both use cases share. Each
 * dependency is created on first access, so nothing is built until create runs, and later create
 * calls on the same factory reuse the same instances.
 */
package us.zoom.meeting.sharesource.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import us.zoom.meeting.sharesource.datasource.ShareSourceDataSource
import us.zoom.meeting.sharesource.usecase.ShareSourceUseCase
import us.zoom.proguard.ShareSinkUseCase
import us.zoom.proguard.ShareSoundDataSource
import us.zoom.proguard.ShareSourceRepository

class ShareSourceViewModelFactor internal constructor(fragmentActivity: FragmentActivity) :
    ViewModelProvider.Factory {

    /**
     * NONE does no locking, so initialization assumes access from a single thread.
     */
    private val shareSourceDataSource: ShareSourceDataSource by lazy(LazyThreadSafetyMode.NONE) {
        ShareSourceDataSource(fragmentActivity)
    }

    private val normalShareSoundDataSource: ShareSoundDataSource by lazy(LazyThreadSafetyMode.NONE) {
        ShareSoundDataSource()
    }

    private val shareSourceRepository: ShareSourceRepository by lazy(LazyThreadSafetyMode.NONE) {
        ShareSourceRepository(shareSourceDataSource, normalShareSoundDataSource)
    }

    private val shareSinkUseCase: ShareSinkUseCase by lazy(LazyThreadSafetyMode.NONE) {
        ShareSinkUseCase(shareSourceRepository)
    }


    private val shareSourceUseCase: ShareSourceUseCase by lazy(LazyThreadSafetyMode.NONE) {
        ShareSourceUseCase(shareSourceRepository)
    }

    /**
     * modelClass is not checked: whatever class is requested, a ShareSourceViewModel is returned,
     * and the unchecked cast leaves any mismatch to surface where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ShareSourceViewModel(shareSinkUseCase, shareSourceUseCase) as T
    }
}
