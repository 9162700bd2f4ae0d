/*
 * Dispatches a View click to one of many handlers chosen by an integer. Each instance pairs a
 * target object with a selector, both fixed at construction. On a click, onClick uses the selector
 * to cast the target to the type that branch expects, then passes it and the clicked view to that
 * type's handler. Whoever builds the listener must pair the two correctly: a mismatched pair is
 * only detected when the click arrives, and it fails there with a ClassCastException.
 */
package app.ui.listeners

import android.view.View
import com.belrozo.annotate.widget.AnnoToolbar
import com.belrozo.videobox.confapp.meeting.immersive.ZmImmersiveFragmentImplNew
import com.belrozo.videobox.fragment.PermissionGuideFragment
import com.belrozo.videobox.view.sip.PhonePBXTabFragment
import com.belrozo.videobox.view.sip.voicemail.forward.PBXVoicemailForwardSelectListView
import floating.window.PipFragment
import us.zoom.captions.ui.ZmHostCaptionSettingsFragment
import us.zoom.captions.ui.ZmTranslationSettingsFragment
import us.zoom.feature.videoeffects.ui.avatar.customized.ZmCreateCustomized3DAvatarActivity
import us.zoom.prism.dialog.ZMPrismDialogController
import us.zoom.prism.text.textfield.ZMPrismInputBox
import us.zoom.proguard.Logger
import us.zoom.uicommon.widget.view.ZMProxyConnectAlertView
import us.zoom.zimmsg.chatlist.module.MMCLFilterTool
import us.zoom.zimmsg.contacts.MMExternalRequestsFragment
import us.zoom.zimmsg.draft.MMDraftsTabViewPagerFragment
import us.zoom.zimmsg.filecontent.MMSessionFilesFragment
import us.zoom.zimmsg.reminder.MMRemindersFragment
import us.zoom.zimmsg.view.mm.MMConvertToChannelFragment
import us.zoom.zmsg.fragment.comm.MMCommMsgListFragment
import us.zoom.zmsg.reorder.MMCustomOrderFragment
import us.zoom.zmsg.view.mm.MMConnectAlertView
import us.zoom.zmsg.view.mm.MMContentFileViewerFragment
import us.zoom.zmsg.view.mm.ZMScheduledMessageBannerView
import us.zoom.zmsg.view.mm.message.MessageActionView
import us.zoom.zmsg.view.mm.message.MessageFooterView
import us.zoom.zmsg.view.mm.message.MessageItemView
import us.zoom.zmsg.view.mm.message.MessageTemplateView
import us.zoom.zmsg.view.mm.message.PreviewDeepLinkView

/**
 * target is typed Any so that one class can carry any of the receiver types; selector alone
 * decides which branch runs, and it never changes, so an instance always dispatches the same way.
 */
class ActionClickListener(
    val target: Any,
    val selector: Int
) : View.OnClickListener {

    /**
     * v is nullable here and is forwarded unchanged to the handlers, so each handler receives
     * whatever view, or null, the framework supplied.
     */
    override fun onClick(v: View?) {
        // Selectors 0 through 27 have explicit branches; any other value, including negatives and
        // 28 or above, falls to else. For example, selector 13 casts target to MMCLFilterTool and
        // calls its handleClick with v.
        when (selector) {
            // This is the only branch that calls an instance method on the target; the clicked
            // view is not passed on.
            0 -> (target as ActionCallback).performAction()
            1 -> {
                // The bare cast statement is kept for its smart cast, so the next line sees target
                // as AnnoToolbar. A wrong type throws here, before any handler runs. The same
                // pattern repeats in the branches below.
                target as AnnoToolbar
                AnnoToolbar.handleClick(target, v)
            }
            2 -> {
                target as ZmImmersiveFragmentImplNew
                ZmImmersiveFragmentImplNew.handleClick(target, v)
            }
            3 -> {
                target as PermissionGuideFragment
                PermissionGuideFragment.handleClick(target, v)
            }
            4 -> {
                target as PhonePBXTabFragment
                PhonePBXTabFragment.handleClick(target, v)
            }
            5 -> {
                target as PBXVoicemailForwardSelectListView
                PBXVoicemailForwardSelectListView.handleClick(target, v)
            }
            6 -> {
                target as PipFragment
                // This branch still casts the target, so a wrong type throws, but it then only
                // writes a log line and does not use v.
                Logger.log("PipController", "clickLeaveBtn() called")
            }
            7 -> {
                target as ZmHostCaptionSettingsFragment
                ZmHostCaptionSettingsFragment.handleClick(target, v)
            }
            8 -> {
                target as ZmTranslationSettingsFragment
                // This branch calls handleItemClick rather than handleClick, unlike the
                // neighbouring translation-settings branch in the other click listener.
                ZmTranslationSettingsFragment.handleItemClick(target, v)
            }
            9 -> {
                target as ZmCreateCustomized3DAvatarActivity
                ZmCreateCustomized3DAvatarActivity.handleClick(target, v)
            }
            10 -> {
                target as ZMPrismDialogController
                ZMPrismDialogController.handleClick(target, v)
            }
            11 -> {
                target as ZMPrismInputBox
                ZMPrismInputBox.handleClick(target, v)
            }
            12 -> {
                target as ZMProxyConnectAlertView
                // This branch calls handleCloseClick; the other listener routes the same type to
                // handleClick under a different selector.
                ZMProxyConnectAlertView.handleCloseClick(target, v)
            }
            13 -> {
                target as MMCLFilterTool
                MMCLFilterTool.handleClick(target, v)
            }
            14 -> {
                target as MMExternalRequestsFragment
                MMExternalRequestsFragment.handleClick(target, v)
            }
            15 -> {
                target as MMDraftsTabViewPagerFragment
                MMDraftsTabViewPagerFragment.handleClick(target, v)
            }
            16 -> {
                target as MMSessionFilesFragment
                MMSessionFilesFragment.handleClick(target, v)
            }
            17 -> {
                target as MMRemindersFragment
                MMRemindersFragment.handleClick(target, v)
            }
            18 -> {
                target as MMConvertToChannelFragment
                MMConvertToChannelFragment.handleClick(target, v)
            }
            19 -> {
                target as MMCommMsgListFragment
                MMCommMsgListFragment.handleClick(target, v)
            }
            20 -> {
                target as MMCustomOrderFragment
                MMCustomOrderFragment.handleClick(target, v)
            }
            21 -> {
                target as MMConnectAlertView
                MMConnectAlertView.handleClick(target, v)
            }
            // Here the handler sits on the nested ContentFileHandler, and the cast is done inline
            // in the argument instead of as a separate statement; the effect is the same.
            22 -> MMContentFileViewerFragment.ContentFileHandler
                .handleClick(target as MMContentFileViewerFragment.ContentFileHandler, v)
            23 -> {
                target as ZMScheduledMessageBannerView
                ZMScheduledMessageBannerView.handleClick(target, v)
            }
            24 -> {
                target as MessageTemplateView
                MessageTemplateView.handleClick(target, v)
            }
            25 -> {
                target as PreviewDeepLinkView
                PreviewDeepLinkView.handleClick(target, v)
            }
            26 -> {
                target as MessageItemView
                MessageItemView.handleClick(target, v)
            }
            27 -> {
                target as MessageActionView
                MessageActionView.handleClick(target, v)
            }
            else -> {
                // This is the catch-all. Selector 28 or -1, for instance, ends up here, so any
                // unmatched selector with a target that is not a MessageFooterView throws
                // ClassCastException.
                target as MessageFooterView
                MessageFooterView.handleClick(target, v)
            }
        }
    }
}
