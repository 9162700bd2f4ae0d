/*
 * Defines the share-info label's intents, its view states and the repository that derives its two
 * texts. The intents split into waiting-label and sharing-user-label kinds. The toolbar and
 * share-content objects subclass these, so a handler matching Update or Changed also catches them.
 * The repository reads the current share user from its data source on every call and yields at
 * most one non-null text: the sharing-user text needs the share to be arriving, and the waiting
 * text needs it not to be.
 */
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.datasource.ShareInfoLabelDataSource
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.intent.IShareInfoLabelIntent

sealed class WaitingInfoLabelIntent : IShareInfoLabelIntent {
    /** Who shares, or whether the share arrived, changed. */
    open class Changed : WaitingInfoLabelIntent()

    object Refresh : WaitingInfoLabelIntent()
}

sealed class ShareUserInfoLabelIntent : IShareInfoLabelIntent {
    object Start : ShareUserInfoLabelIntent()

    open class Update(val shouldHide: Boolean) : ShareUserInfoLabelIntent()

    object AutoHide : ShareUserInfoLabelIntent()
}

/**
 * Groups UI-side intents; ToolbarVisibilityChanged passes visible straight through as shouldHide,
 * so a visible toolbar gives shouldHide true.
 */
object ShareInfoLabelUiIntent {
    /** The meeting toolbar came or went: the sharing label hides while the toolbar shows. */
    class ToolbarVisibilityChanged(visible: Boolean) : ShareUserInfoLabelIntent.Update(visible)
}

/**
 * Groups content-side intents; StartReceivingShareContent is a Changed, so it goes wherever a
 * waiting-label change goes.
 */
object ShareContentIntent {
    /** The shared content started to arrive, which ends the waiting. */
    object StartReceivingShareContent : WaitingInfoLabelIntent.Changed()
}

interface WaitingInfoViewState {
    fun waitingInfo(): String?
}

/** "Waiting for X to share", or null. */
open class WaitingInfoLabelState(val waitingInfo: String?) : WaitingInfoViewState {
    override fun waitingInfo(): String? = waitingInfo
}

/**
 * The concrete state handed to the waiting label; a null waitingInfo means there is no waiting
 * text.
 */
class WaitingInfoContent(waitingInfo: String?) : WaitingInfoLabelState(waitingInfo)

interface ShareUserInfoViewState {
    fun shareUserInfo(): String?
}

/** "X is sharing", or null. */
open class ShareUserInfoLabelState(val userInfo: String?) : ShareUserInfoViewState {
    override fun shareUserInfo(): String? = userInfo
}

/**
 * The concrete state handed to the sharing-user label; a null userInfo means there is no text.
 */
class ShareUserInfoContent(userInfo: String?) : ShareUserInfoLabelState(userInfo)

/** The label texts from the current share: who shares once it arrives, or who we wait for. */
class ShareInfoLabelRepository(private val dataSource: ShareInfoLabelDataSource) {
    fun getShareUserInfo(): String? {
        val source = dataSource.getCurrentNormalShareUser() ?: return null
        // All three must hold (a share user, the label allowed, and the share already arriving);
        // otherwise the result is null.
        if (!dataSource.canShowShareUserInfoLabel() || !dataSource.isReceivingShare(source)) return null
        return dataSource.getShareUserInfoContent(source)
    }

    fun getWaitingInfo(): String? {
        val source = dataSource.getCurrentNormalShareUser() ?: return null
        // Once content arrives the waiting text ends, which keeps it exclusive with
        // getShareUserInfo for the same share user.
        if (dataSource.isReceivingShare(source)) return null
        return dataSource.getWaitingInfoContent(source)
    }

    fun bind(activity: FragmentActivity) {
        // Registers the data source as an observer of the activity's lifecycle, so the data source
        // follows that activity.
        activity.lifecycle.addObserver(dataSource)
    }
}
