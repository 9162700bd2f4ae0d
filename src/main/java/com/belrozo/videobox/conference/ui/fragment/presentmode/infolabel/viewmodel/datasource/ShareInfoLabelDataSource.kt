/*
 * Builds the text and the show/hide decision for a label shown during screen sharing. It looks up
 * the sharing user in the video instance that matches the share source's instance type, and puts
 * that user's screen name into either a sharing or a waiting string resource. A separate check
 * asks the share settings whether content from that source has been received. The label is refused
 * while the meeting service is missing, the toolbar is showing or editing is in progress. The
 * lifecycle callbacks do nothing, and string lookups depend on the activity held by the base
 * class.
 */
package com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.datasource

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.belrozo.videobox.confapp.meeting.share.ZmShareMultiInstHelper
import com.belrozo.videobox.conference.multiinst.video.ZmVideoMultiInstHelper

import us.zoom.module.api.meeting.IZmMeetingService
import us.zoom.proguard.Logger
import us.zoom.proguard.ShareSourceHelper
import us.zoom.proguard.ShareSourceModel.ShareSource
import us.zoom.proguard.ZmModuleManager
import us.zoom.uicommon.datasource.BaseLifecycleDataSource
import us.zoom.videomeetings.R

@StabilityInferred(parameters = 0)
class ShareInfoLabelDataSource(activity: FragmentActivity) :
    BaseLifecycleDataSource<FragmentActivity>(activity) {

    companion object {
        private const val TAG = "ShareInfoLabelDataSource"
    }

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}

    /**
     * Returns null when the user is not found or the screen name is null or blank, and also when
     * no activity is held. Callers should read null as "no label text".
     */
    fun getShareUserInfoContent(shareSource: ShareSource): String? {
        val sharingUser =
            ZmVideoMultiInstHelper.getInstanceByType(shareSource.instType)
                .getUserById(shareSource.userId)
        val userName = sharingUser?.screenName
        if(userName.isNullOrBlank()) {
            Logger.w(TAG, "[getShareUserInfoContent] screen name is null or blank")
            return null
        }
        // The screen name fills the resource's format argument; for a user named Ann the result is
        // that resource formatted with "Ann".
        val result = activity?.getString(R.string.zm_msg_sharing, userName)
        Logger.e(TAG, "[getShareUserInfoContent] result:$result")
        return result
    }

    /**
     * Does the same user lookup as getShareUserInfoContent and has the same null cases, but
     * formats the waiting-to-share resource instead.
     */
    fun getWaitingInfoContent(shareSource: ShareSource): String? {
        val waitingUser =
            ZmVideoMultiInstHelper.getInstanceByType(shareSource.instType)
                .getUserById(shareSource.userId)
        val userName = waitingUser?.screenName
        if(userName.isNullOrBlank()) {
            Logger.w(TAG, "[getWaitingInfoContent] screen name is null or blank")
            return null
        }
        val result = activity?.getString(R.string.zm_msg_waiting_share, userName)
        Logger.e(TAG, "[getWaitingInfoContent] result:$result")
        return result
    }

    /**
     * A null source returns false at once, without reading the share settings.
     */
    fun isReceivingShare(shareSource: ShareSource?): Boolean {
        shareSource ?: run {
            Logger.d(TAG, "[isReceivingShare] share source is null")
            return false
        }
        // The instance type and user id together pick which share's received state is read.
        val result =ZmShareMultiInstHelper.getInstance().settingsByInstType.isShareContentReceived(
                shareSource.instType,
                shareSource.userId
            )
        Logger.d(TAG, "[isReceivingShare] result:$result")
        return result
    }

    /**
     * The checks run in this order: missing service, toolbar showing, then edit mode. The first
     * one that holds returns false, so true comes back only when all three pass.
     */
    fun canShowShareUserInfoLabel(): Boolean {
        val meetingServiceProvider =
            ZmModuleManager.getInstance().getService(IZmMeetingService::class.java)
        if (meetingServiceProvider == null) {
            Logger.d(TAG, "[canShowShareUserInfoLabel] meetingServiceProvider is null")
            return false
        }

        // The same view model, taken from the held activity, is passed to both the toolbar check
        // and the edit check.
        val mainViewModel = meetingServiceProvider.getMainConfViewModel(activity)

        if (meetingServiceProvider.isToolbarShowing(mainViewModel)) {
            Logger.d(TAG, "[canShowShareUserInfoLabel] toolbar is shown")
            return false
        }
        meetingServiceProvider.isInEdit(mainViewModel).let {
            if (it) {
                Logger.d(TAG, "[canShowShareUserInfoLabel] is in edit")
                return false
            }
        }
        Logger.e(TAG, "[canShowShareUserInfoLabel] can show share user label")
        return true
    }

    fun getCurrentNormalShareUser(): ShareSource? {
        // Returns a copy() of the current normal share source, or null when the helper finds none.
        val result = ShareSourceHelper.getCurrentNormalShareSource(activity)?.copy()
        Logger.e(TAG, "[getCurrentNormalShareUser] result:$result")
        return result
    }
}
