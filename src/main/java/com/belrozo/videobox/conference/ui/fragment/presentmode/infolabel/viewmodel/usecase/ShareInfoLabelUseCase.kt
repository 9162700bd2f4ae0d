/*
 * Wraps repository lookups in cold flows that each emit one label content value every time they
 * are collected. Share-user content and waiting content are separate result types. bindActivity
 * only forwards the activity to the repository.
 */
package com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.usecase

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentActivity

import kotlinx.coroutines.flow.flow

import us.zoom.proguard.Logger
import us.zoom.proguard.ShareInfoLabelRepository
import us.zoom.proguard.ShareUserInfoContent
import us.zoom.proguard.WaitingInfoContent

@StabilityInferred(parameters = 0)
class ShareInfoLabelUseCase(private val repository: ShareInfoLabelRepository) {
    companion object{
        private const val TAG = "ShareInfoLabelUseCase"
    }

    /**
     * Emits the same content type as refreshShareUserInfo, with null text, so collectors treat
     * hiding as content that has no text.
     */
    fun hideShareUserInfo() = flow {
        Logger.e(TAG, "[hideShareUserInfo]")
        emit(ShareUserInfoContent(null))
    }

    fun refreshShareUserInfo() = flow {
        Logger.e(TAG, "[refreshShareUserInfo]")
        // The repository is queried when the flow is collected, not when refreshShareUserInfo is
        // called. Collecting it again queries the repository again.
        emit(ShareUserInfoContent(repository.getShareUserInfo()))
    }

    fun refreshWaitingInfo() = flow {
        Logger.e(TAG, "[refreshWaitingInfo]")
        emit(WaitingInfoContent(repository.getWaitingInfo()))
    }

    fun bindActivity(fragmentActivity: FragmentActivity){
        repository.bind(fragmentActivity)
    }
}
