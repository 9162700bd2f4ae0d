/*
 * Dispatches View clicks by a selector, on the same pattern as the first listener, but with a
 * different set of receiver types and two branches that do their work inline. Most selectors cast
 * the target and pass it, with the clicked view, to that type's handler. Selector 0 clears a
 * search input. Selector 6 toggles audio mute through the controller held by the target. State is
 * limited to the two constructor values.
 */
package app.ui.listeners

import android.view.View
import com.belrozo.videobox.conference.ui.fragment.presentmode.proctoring.view.ProctoringPanelView
import com.belrozo.videobox.fragment.tablet.settings.TabletSettingsFragment
import com.belrozo.videobox.view.sip.SipCallView
import com.belrozo.videobox.view.sip.SipIndiaKYCConnectZMAlertView
import com.belrozo.videobox.view.sip.efax.PBXFaxHistoryFragment
import floating.window.PipFragment
import us.zoom.captions.ui.ZmRequestCaptionsDialog
import us.zoom.captions.ui.ZmTranslationSettingsFragment
import us.zoom.meeting.advisory.fragment.AdvisoryMessageDisplayFragment
import us.zoom.meeting.remotecontrol.view.RemoteControlFloaterContainerView
import us.zoom.proguard.Logger
import us.zoom.uicommon.widget.view.ZMProxyConnectAlertView
import us.zoom.zimmsg.chatlist.MMChatsListFragment
import us.zoom.zimmsg.draft.MMDraftsFragment
import us.zoom.zimmsg.draft.sentmessage.SentMessagesFragment
import us.zoom.zmeetingmsg.view.mm.MeetingSubgroupItemView

class MultiViewClickListener(
    val target: Any,
    val selector: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (selector) {
            0 -> {
                // onTextCleared runs whenever inputEditText is non-null, even if its text was null
                // and nothing was actually cleared. When the edit text is null, the click does
                // nothing.
                val h = target as SearchInputHolder
                val editText = h.inputEditText
                if (editText != null) {
                    editText.text?.clear()
                    h.onTextCleared()
                }
            }
            1 -> {
                target as ProctoringPanelView
                ProctoringPanelView.handleClick(target, v)
            }
            2 -> {
                target as TabletSettingsFragment
                TabletSettingsFragment.handleClick(target, v)
            }
            3 -> {
                target as SipIndiaKYCConnectZMAlertView
                SipIndiaKYCConnectZMAlertView.handleClick(target, v)
            }
            4 -> {
                target as PBXFaxHistoryFragment
                PBXFaxHistoryFragment.handleClick(target, v)
            }
            5 -> {
                target as SipCallView
                SipCallView.handleClick(target, v)
            }
            6 -> {
                target as PipFragment
                // The controller is read once, and it supplies both the audio state and the audio
                // controller used below.
                val controller = target.pipController
                Logger.log("PipController", "clickAudioBtn() called")
                // The logging and the user-interaction notification happen before the mute state
                // is read, so they run on every click whichever way the toggle goes.
                controller.onUserInteraction()
                Logger.log("PipController", "switchAudioStatus() called")
                // Only this single reading decides the branch. For example, if it is true,
                // unmuteAudio is called and the state is not queried again.
                val muted = controller.audioState.isAudioMuted()
                val audio = controller.audioController
                // Toggle the audio state: unmute when muted, otherwise mute
                if (muted) {
                    audio.unmuteAudio()
                } else {
                    audio.muteAudio()
                }
            }
            7 -> {
                target as ZmRequestCaptionsDialog
                ZmRequestCaptionsDialog.handleClick(target, v)
            }
            8 -> {
                target as ZmTranslationSettingsFragment
                ZmTranslationSettingsFragment.handleClick(target, v)
            }
            9 -> {
                target as AdvisoryMessageDisplayFragment
                AdvisoryMessageDisplayFragment.handleClick(target, v)
            }
            10 -> {
                target as RemoteControlFloaterContainerView
                RemoteControlFloaterContainerView.handleClick(target, v)
            }
            11 -> {
                target as ZMProxyConnectAlertView
                ZMProxyConnectAlertView.handleClick(target, v)
            }
            12 -> {
                target as MMChatsListFragment
                MMChatsListFragment.handleClick(target, v)
            }
            13 -> {
                target as MMDraftsFragment
                MMDraftsFragment.handleClick(target, v)
            }
            // The handler lives on the nested SentMessageHandler, but the cast is to the outer
            // SentMessagesFragment.
            14 -> SentMessagesFragment.SentMessageHandler
                .handleClick(target as SentMessagesFragment, v)
            else -> {
                // The catch-all covers selector 15 and above as well as negatives; a target of any
                // other type throws ClassCastException.
                target as MeetingSubgroupItemView
                MeetingSubgroupItemView.handleClick(target, v)
            }
        }
    }
}
