/*
 * Builds and renders one row of a chat list for messages and search hits. The two factories fill a
 * model either from a live message (taking session ID and content from an earlier model) or from a
 * search result. Each asks the messenger whether the session is a group channel or a one-to-one
 * chat, and sets the title and buddy info from that. fromSearchResult also trims long text before
 * the first highlight and colors the highlight ranges. getView then binds the model to an inflated
 * or reused row, reading fresh group and buddy state from the messenger for the title, avatar,
 * flag icon and shared-space label. equals and hashCode look only at messageId.
 */
package us.zoom.proguard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.EmojiTextView;

import java.util.Iterator;

import us.zoom.module.api.IMainService;
import us.zoom.uicommon.widget.view.ZMCommonTextView;
import us.zoom.uicommon.widget.view.ZMEllipsisTextView;
import us.zoom.videomeetings.R;
import us.zoom.zmsg.model.ZmBuddyMetaInfo;
import us.zoom.zmsg.ptapp.jnibean.ZoomBuddy;
import us.zoom.zmsg.ptapp.jnibean.ZoomChatSession;
import us.zoom.zmsg.ptapp.jnibean.ZoomGroup;
import us.zoom.zmsg.ptapp.jnibean.ZoomMessage;
import us.zoom.zmsg.ptapp.mm.NotificationSettingMgr;
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;
import us.zoom.zmsg.view.PresenceStateView;
import us.zoom.zmsg.view.ZMSimpleEmojiTextView;
import us.zoom.zmsg.view.ZmSessionBriefInfoTitleView;

public class ChatListItemModel {
    private String sessionId;
    private String messageId;
    private String senderJid;
    private String senderName;
    private String displayName;
    /**
     * Holds plain text, or a SpannableStringBuilder carrying highlight color spans when built by
     * fromSearchResult.
     */
    private CharSequence content;
    /**
     * Only fromSearchResult sets this; fromZoomMessage leaves it null.
     */
    private String keyWord;
    /**
     * Stays null for groups and when the other party's buddy can't be found; getView then falls
     * back to a fixed or name-based avatar.
     */
    private ZmBuddyMetaInfo buddyMetaInfo;
    /**
     * Compared with System.currentTimeMillis in formatTime, so it is read as epoch milliseconds; a
     * value of zero or less shows no time.
     */
    private long stamp;
    private boolean isGroup;
    private boolean isArchived;
    private boolean highlighted;
    private boolean isSubCmc;
    /**
     * Set only when isSubCmc is true and the parent group resolves; otherwise it stays null.
     */
    private String subCmcParentName;
    private boolean isComment;
    private String thrId;
    private long thrSvrT;
    /**
     * A value of 2 takes a separate path in fromSearchResult and getView that skips messenger
     * lookups. A value of 1 lets getView prefix group messages with the sender's name.
     * fromZoomMessage leaves it at 0.
     */
    private int msgSourceType;
    private boolean isSharedSpaceChannel;
    private static final String ELLIPSIS = "…";

    public String getKeyWord() {
        return keyWord;
    }

    public CharSequence getContent() {
        return content;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    private String getAvatarPath() {
        ZmBuddyMetaInfo zmBuddyMetaInfo = this.buddyMetaInfo;
        if (zmBuddyMetaInfo == null) {
            return null;
        }
        return zmBuddyMetaInfo.getAvatarPath();
    }

    public void setGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    /**
     * Picks one of four formats by how far the time is from now. Same calendar day gives the time
     * of day. The day containing now minus 24 hours gives the "yesterday" label. The same year
     * gives month and day, and anything else gives the full date. Example: now is Tuesday 10:00
     * and the time is Monday 23:00, so the first test fails and the second matches Monday 10:00,
     * giving "yesterday".
     */
    private String formatTime(Context context, long time) {
        long currentTimeMillis = System.currentTimeMillis();
        long oneDay = DateUtils.DAY_IN_MILLIS;
        long yesterday = currentTimeMillis - oneDay;
        if (DateTimeUtil.isSameDay(time, currentTimeMillis)) {
            return DateTimeUtil.formatTimeOfDay(context, time);
        }
        if (DateTimeUtil.isSameDay(time, yesterday)) {
            return context.getString(R.string.zm_lbl_yesterday);
        }
        if (DateTimeUtil.getYearDiff(currentTimeMillis, time) == 0) {
            return DateTimeUtil.formatMonthDay(context, time);
        }
        return DateTimeUtil.formatFullDate(context, time);
    }

    /**
     * Expects source to be non-null, since its sessionId and content are read directly. Message
     * ID, sender and stamp come from the message itself. Keyword, thread fields and msgSourceType
     * are not carried over. Returns null when the message or messenger is missing, or when the
     * session can't be resolved.
     */
    public static ChatListItemModel fromZoomMessage(Context context,
            ChatListItemModel source, ZoomMessage zoomMessage,
            ZoomMessengerProvider zoomMessengerProvider) {
        if (zoomMessage == null) {
            return null;
        }
        ZoomMessenger zoomMessenger = zoomMessengerProvider.getZoomMessenger();
        if (zoomMessenger == null) {
            return null;
        }
        ChatListItemModel model = new ChatListItemModel();
        model.messageId = zoomMessage.getMessageID();
        model.sessionId = source.sessionId;
        model.senderJid = zoomMessage.getSenderID();
        model.senderName = zoomMessage.getSenderName();
        model.stamp = zoomMessage.getStamp();
        model.displayName = model.senderName;
        model.content = source.content;
        // When the session ID equals the sender's JID, the session lookup is skipped and isGroup
        // stays false, so the one-to-one branch below handles it.
        if (!StringUtils.isSameString(model.sessionId, model.senderJid)) {
            ZoomChatSession sessionById = zoomMessenger.getSessionById(model.sessionId);
            // A session that isn't a group must still resolve to a known buddy, or the item is
            // dropped.
            if (sessionById == null || !sessionById.isGroup()) {
                if (zoomMessenger.getBuddyWithJID(model.sessionId) == null) {
                    return null;
                }
                model.isGroup = false;
            } else {
                model.isGroup = true;
                ZoomGroup sessionGroup = sessionById.getSessionGroup();
                if (sessionGroup == null) {
                    return null;
                }
                model.isArchived = sessionGroup.isArchiveChannel();
                model.displayName = sessionGroup.getGroupDisplayName(context);
                model.isSubCmc = sessionGroup.isSubCmc();
                model.isSharedSpaceChannel = sessionGroup.isSharedSpaceChannel();
                // A sub-channel keeps its parent's name separately and wraps its own name in
                // parentheses, for example "design" becomes "(design)". If the parent group isn't
                // found, both are left as they were.
                if (model.isSubCmc) {
                    ZoomGroup groupById = zoomMessenger.getGroupById(
                            sessionGroup.getGroupCommonInfoParentId());
                    if (groupById != null) {
                        model.subCmcParentName = groupById.getGroupDisplayName(
                                context);
                        model.displayName = String.format("(%1$s)",
                                model.displayName);
                    }
                }
            }
        }
        if (!model.isGroup) {
            ZoomBuddy myself = zoomMessenger.getMyself();
            if (myself == null) {
                return null;
            }
            String jid = myself.getJid();
            String buddyJid;
            if (!StringUtils.isSameString(jid, model.sessionId)) {
                buddyJid = model.sessionId;
            } else {
                if (StringUtils.isSameString(jid, model.getSenderJid())) {
                    return null;
                }
                buddyJid = model.getSenderJid();
            }
            // If the buddy isn't found, buddyMetaInfo stays null and getView draws a name-based
            // avatar instead.
            ZoomBuddy buddyWithJID = zoomMessenger.getBuddyWithJID(buddyJid);
            if (buddyWithJID != null) {
                model.buddyMetaInfo =
                        ZmBuddyMetaInfo.fromZoomBuddy(buddyWithJID, zoomMessengerProvider);
            }
        }
        return model;
    }

    /**
     * Returns null for a null context or result, or an empty message ID. Unlike fromZoomMessage, a
     * missing "myself" returns the partly filled model instead of null, and a self-session is kept
     * with myself as the buddy. When the session was my own JID, sessionId is rewritten to the
     * sender's JID so the row points at the other party.
     */
    public static ChatListItemModel fromSearchResult(IMProtos.MessageSearchResult messageSearchResult,
            Context context, ZoomMessengerProvider zoomMessengerProvider) {
        ZoomBuddy buddyWithJID;
        if (context == null || messageSearchResult == null
                || StringUtils.isEmptyOrNull(messageSearchResult.getMsgId())) {
            return null;
        }
        ChatListItemModel chatListItemModel = new ChatListItemModel();
        chatListItemModel.messageId = messageSearchResult.getMsgId();
        chatListItemModel.sessionId = messageSearchResult.getSessionId();
        chatListItemModel.senderJid = messageSearchResult.getSenderJid();
        chatListItemModel.senderName = messageSearchResult.getSenderName();
        chatListItemModel.stamp = messageSearchResult.getSendTime();
        chatListItemModel.keyWord = messageSearchResult.getKeyWord();
        chatListItemModel.content = messageSearchResult.getContent();
        chatListItemModel.displayName = chatListItemModel.senderName;
        chatListItemModel.isComment = messageSearchResult.getIsComment();
        chatListItemModel.thrId = messageSearchResult.getThrId();
        chatListItemModel.thrSvrT = messageSearchResult.getThrSvrT();
        int msgSourceType = messageSearchResult.getMsgSourceType();
        chatListItemModel.msgSourceType = msgSourceType;
        // Source type 2 bypasses the messenger entirely and only needs a session ID. The model is
        // handed to IMainService.initPbxMessageItem when that service is registered; otherwise it
        // keeps the sender name as its display name and has no buddy info.
        if (msgSourceType == 2) {
            if (StringUtils.isEmptyOrNull(chatListItemModel.getSessionId())) {
                return null;
            }
            IMainService iMainService =
                    ZmModuleManager.getInstance().getService(IMainService.class);
            if (iMainService != null) {
                iMainService.initPbxMessageItem(chatListItemModel);
            }
        } else {
            ZoomMessenger zoomMessenger = zoomMessengerProvider.getZoomMessenger();
            if (zoomMessenger == null) {
                return null;
            }
            // Same group and sub-channel resolution as in fromZoomMessage, with the same null
            // returns for unresolved sessions.
            if (!StringUtils.isSameString(chatListItemModel.sessionId, chatListItemModel.senderJid)) {
                ZoomChatSession sessionById =
                        zoomMessenger.getSessionById(chatListItemModel.sessionId);
                if (sessionById == null || !sessionById.isGroup()) {
                    if (zoomMessenger.getBuddyWithJID(chatListItemModel.sessionId) == null) {
                        return null;
                    }
                    chatListItemModel.isGroup = false;
                } else {
                    chatListItemModel.isGroup = true;
                    ZoomGroup sessionGroup = sessionById.getSessionGroup();
                    if (sessionGroup == null) {
                        return null;
                    }
                    chatListItemModel.isArchived = sessionGroup.isArchiveChannel();
                    chatListItemModel.displayName =
                            sessionGroup.getGroupDisplayName(context);
                    chatListItemModel.isSubCmc = sessionGroup.isSubCmc();
                    chatListItemModel.isSharedSpaceChannel =
                            sessionGroup.isSharedSpaceChannel();
                    if (chatListItemModel.isSubCmc) {
                        ZoomGroup groupById = zoomMessenger.getGroupById(
                                sessionGroup.getGroupCommonInfoParentId());
                        if (groupById != null) {
                            chatListItemModel.subCmcParentName =
                                    groupById.getGroupDisplayName(context);
                            chatListItemModel.displayName =
                                    String.format("(%1$s)", chatListItemModel.displayName);
                        }
                    }
                }
            }
            if (!chatListItemModel.isGroup) {
                ZoomBuddy myself = zoomMessenger.getMyself();
                if (myself == null) {
                    return chatListItemModel;
                }
                String jid = myself.getJid();
                if (!StringUtils.isSameString(jid, chatListItemModel.getSessionId())) {
                    buddyWithJID = zoomMessenger.getBuddyWithJID(chatListItemModel.getSessionId());
                } else if (!StringUtils.isSameString(jid, chatListItemModel.getSenderJid())) {
                    buddyWithJID = zoomMessenger.getBuddyWithJID(chatListItemModel.getSenderJid());
                    chatListItemModel.sessionId = chatListItemModel.getSenderJid();
                } else if (!MessageUtil.isSelfSession(chatListItemModel.sessionId, zoomMessengerProvider)) {
                    return null;
                } else {
                    buddyWithJID = myself;
                }
                if (buddyWithJID != null) {
                    chatListItemModel.buddyMetaInfo =
                            ZmBuddyMetaInfo.fromZoomBuddy(buddyWithJID, zoomMessengerProvider);
                }
            }
        }
        // Makes sure the first highlight stays visible in a narrow row. Only the first highlight
        // position is checked, and only when it starts after index 0. When highlight type is 1,
        // positions are first mapped through StringUtils.convertIndex before slicing the text.
        String content = messageSearchResult.getContent();
        // Number of leading characters cut off by ellipsizing, used to shift highlight spans.
        int offset = 0;
        if (messageSearchResult.getHighlightPosList() != null
                && !messageSearchResult.getHighlightPosList().isEmpty()) {
            IMProtos.HighlightPositionItem highlightPos = messageSearchResult.getHighlightPos(0);
            if (highlightPos.getStart() > 0) {
                int start = highlightPos.getStart();
                int end = highlightPos.getEnd();
                if (messageSearchResult.getHighlightType() == 1) {
                    start = StringUtils.convertIndex(content, start);
                    end = StringUtils.convertIndex(content, end);
                }
                boolean replacedNewline = false;
                StringBuilder sb = new StringBuilder(content.substring(0, start));
                // Only the last newline in the prefix becomes a space; any earlier newlines stay.
                int lastIndexOf = sb.lastIndexOf("\n");
                if (lastIndexOf > -1) {
                    sb.replace(lastIndexOf, lastIndexOf + 1, " ");
                    replacedNewline = true;
                }
                String prefix = sb.toString();
                // A throwaway TextView with the same text appearance as the row's message view
                // gives a paint that measures the prefix as it will be drawn.
                TextView textView = new TextView(context);
                textView.setTextAppearance(R.style.UIKitTextView_SecondaryText_Small_Dimmed);
                TextPaint paint = textView.getPaint();
                int maxWidth = DensityUtil.dip2px(context, 300.0f);
                // A prefix wider than 300dp is cut from the start so the highlight moves toward
                // the visible start. Example: a 120-character prefix ellipsized to "…" plus its
                // last 40 characters is 41 long, so offset is 79 and a highlight at 120–125 moves
                // to 41–46. A prefix that fits but had a newline replaced is rebuilt with the
                // space, keeping the length so offset stays 0; an empty prefix becomes ELLIPSIS.
                if (((int) Math.ceil((double) paint.measureText(prefix))) > maxWidth) {
                    CharSequence ellipsize = TextUtils.ellipsize(prefix, paint, (float) maxWidth,
                            TextUtils.TruncateAt.START);
                    offset = prefix.length() - ellipsize.length();
                    content =
                            ellipsize + content.substring(start);
                } else if (replacedNewline) {
                    content = (sb.length() == 0 ? new StringBuilder(ELLIPSIS) : new StringBuilder(prefix))
                            .append(content.substring(start)).toString();
                }
            }
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        Iterator<IMProtos.HighlightPositionItem> it =
                messageSearchResult.getHighlightPosList().iterator();
        // Each range gets its own ForegroundColorSpan, because setting the same span object again
        // on a Spannable moves it instead of adding a second range. Positions are shifted back by
        // offset and clamped at 0, so highlights that were in the cut prefix collapse toward the
        // start. A range that falls outside the text makes setSpan throw; the catch skips just
        // that highlight.
        while (it.hasNext()) {
            IMProtos.HighlightPositionItem next = it.next();
            ForegroundColorSpan foregroundColorSpan =
                    new ForegroundColorSpan(context.getResources().getColor(R.color.zm_highlight));
            try {
                if (messageSearchResult.getHighlightType() == 1) {
                    // Converted positions are computed on the untrimmed content, matching how
                    // offset was measured, and only then shifted.
                    String originalContent = messageSearchResult.getContent();
                    spannableStringBuilder.setSpan(foregroundColorSpan,
                            Math.max(StringUtils.convertIndex(originalContent, next.getStart()) - offset, 0),
                            Math.max(StringUtils.convertIndex(originalContent, next.getEnd()) - offset, 0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableStringBuilder.setSpan(foregroundColorSpan,
                            Math.max(next.getStart() - offset, 0), Math.max(next.getEnd() - offset, 0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception unused) {
            }
        }
        chatListItemModel.content = spannableStringBuilder;
        return chatListItemModel;
    }

    public static void layoutTitleViews(ZmSessionBriefInfoTitleView zmSessionBriefInfoTitleView,
            ZMEllipsisTextView zMEllipsisTextView, ZMCommonTextView zMCommonTextView) {
        limitSubCmcNameWidth(zmSessionBriefInfoTitleView, zMEllipsisTextView,
                zMCommonTextView);
    }

    // Caps the sub-channel name at half of the title width.
    private static void limitSubCmcNameWidth(ZmSessionBriefInfoTitleView zmSessionBriefInfoTitleView,
            ZMEllipsisTextView zMEllipsisTextView, ZMCommonTextView zMCommonTextView) {
        // getWidth returns 0 before the title view has been laid out, which would cap the
        // sub-channel name at 0, so this needs to run after layout. The title view must be
        // non-null; either text view may be null.
        int width = zmSessionBriefInfoTitleView.getWidth();
        if (zMEllipsisTextView != null) {
            zMEllipsisTextView.setPadding(0, 0, 0, 0);
        }
        if (zMCommonTextView != null) {
            zMCommonTextView.setMaxWidth(width / 2);
        }
    }

    public void setThrSvrT(long thrSvrT) {
        this.thrSvrT = thrSvrT;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setBuddyMetaInfo(ZmBuddyMetaInfo zmBuddyMetaInfo) {
        this.buddyMetaInfo = zmBuddyMetaInfo;
    }

    public void setArchived(boolean isArchived) {
        this.isArchived = isArchived;
    }

    /**
     * Looks up the session ID as a buddy JID. Returns false when the messenger is unavailable or
     * the session ID doesn't resolve to a buddy, such as a group session.
     */
    public boolean isIMBlocked(ZoomMessengerProvider zoomMessengerProvider) {
        ZoomMessenger zoomMessenger = zoomMessengerProvider.getZoomMessenger();
        if (zoomMessenger == null) {
            return false;
        }
        ZoomBuddy buddyWithJID = zoomMessenger.getBuddyWithJID(this.sessionId);
        if (buddyWithJID == null) {
            return false;
        }
        return buddyWithJID.isIMBlockedByIB();
    }

    public String getMessageId() {
        return this.messageId;
    }

    public int getMsgSourceType() {
        return this.msgSourceType;
    }

    /**
     * Two models with the same messageId are equal even when title, content or flags differ, which
     * lets a list find a row again after it is rebuilt.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ChatListItemModel)) {
            return false;
        }
        return StringUtils.isSameString(this.messageId, ((ChatListItemModel) obj).getMessageId());
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public long getStamp() {
        return this.stamp;
    }

    public String getSenderJid() {
        return this.senderJid;
    }

    /**
     * Hashes only messageId, matching equals; a null ID hashes to 0.
     */
    @Override
    public int hashCode() {
        String str = this.messageId;
        return str == null ? 0 : str.hashCode();
    }

    public String getSenderName() {
        return this.senderName;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getSubCmcParentName() {
        return this.subCmcParentName;
    }

    public String getThrId() {
        return this.thrId;
    }

    public long getThrSvrT() {
        return this.thrSvrT;
    }

    public boolean getIsArchived() {
        return this.isArchived;
    }

    public boolean getIsComment() {
        return this.isComment;
    }

    public boolean getIsGroup() {
        return this.isGroup;
    }

    public boolean getIsHighlighted() {
        return this.highlighted;
    }

    /**
     * Binds this model to a row, inflating zm_mm_chats_list_item when no view is passed in. The
     * model is stored as the view's tag only on fresh inflation. Every visible part is reset or
     * re-set here because a reused row still shows the previous model's state. The messenger is
     * queried again for buddy and group details rather than relying only on what the factories
     * stored.
     */
    public View getView(
            ChatListItemContext chatListItemContext, Context context, int position,
            View view, ViewGroup viewGroup, String myJid, DrawableCache<String, Drawable> drawableCache,
            ZoomMessengerProvider zoomMessengerProvider) {
        ChatListItemModel chatListItemModel = this;
        if (view == null) {
            view = View.inflate(context, R.layout.zm_mm_chats_list_item, null);
            view.setTag(this);
        }
        ChatListViewHelper viewHelper = chatListItemContext.getViewHelper();
        AvatarView avatarView = (AvatarView) view.findViewById(R.id.avatarView);
        ZmSessionBriefInfoTitleView zmSessionBriefInfoTitleView =
                (ZmSessionBriefInfoTitleView) view.findViewById(R.id.sessionListItemTitleView);
        ZMSimpleEmojiTextView titleTextView = null;
        ZMCommonTextView zMCommonTextView = null;
        if (zmSessionBriefInfoTitleView != null) {
            titleTextView = zmSessionBriefInfoTitleView.getTitleView(viewHelper);
            zMCommonTextView = (ZMCommonTextView) zmSessionBriefInfoTitleView.findViewById(R.id.txtSubCmcName);
        }
        EmojiTextView txtMessage = viewHelper.inflateMessageView(
                view, R.id.subtxtMessage,
                R.id.inflatedtxtMessage);
        // The message view is reset to single line and empty text first. Its final text and the
        // two-line limit are set further down once the sender prefix is known.
        if (txtMessage != null) {
            txtMessage.setTextAppearance(R.style.UIKitTextView_SecondaryText_Small_Dimmed);
            ViewGroup.LayoutParams layoutParams = txtMessage.getLayoutParams();
            layoutParams.width = 0;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            txtMessage.setLayoutParams(layoutParams);
            txtMessage.setEllipsize(TextUtils.TruncateAt.END);
            txtMessage.setSingleLine();
            txtMessage.setText("");
        } else {
            Logger.error("ChatListItemModel", "txtMessage is null");
        }
        TextView txtTime = (TextView) view.findViewById(R.id.txtTime);
        TextView txtNoteBubble = (TextView) view.findViewById(R.id.txtNoteBubble);
        PresenceStateView presenceStateView = viewHelper.inflatePresenceStateView(
                view, R.id.subPresenceStateView,
                R.id.inflatedPresenceStateView);
        if (presenceStateView != null) {
            // Pins the presence view top-right with 3px of top padding, though it is hidden again
            // further down for every row.
            presenceStateView.setPadding(presenceStateView.getPaddingLeft(), DensityUtil.toPx(3.0f),
                    presenceStateView.getPaddingRight(), presenceStateView.getPaddingBottom());
            ViewGroup.LayoutParams layoutParams2 = presenceStateView.getLayoutParams();
            if (layoutParams2 instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) layoutParams2;
                layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                presenceStateView.setLayoutParams(layoutParams3);
            }
        } else {
            Logger.error("ChatListItemModel", "imgPresence is null");
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.imgE2EFlag);
        MessageAvatarState messageAvatarState = new MessageAvatarState();
        NotificationSettingMgr notificationSettingMgr = chatListItemContext.getNotificationSettingMgr();
        // Sub-channels never count as muted. Otherwise the session is muted only when a settings
        // manager exists and reports it as muted. Muted rows get the secondary title color, and
        // the flag also goes into the state bound to the title view.
        boolean isMuted = (chatListItemModel.isSubCmc || notificationSettingMgr == null
                || !notificationSettingMgr.isMutedSession(chatListItemModel.sessionId)) ? false : true;
        messageAvatarState.setMuted(isMuted);
        ZoomMessenger zoomMessenger = zoomMessengerProvider.getZoomMessenger();
        if (titleTextView != null) {
            String displayName;
            if (chatListItemModel.msgSourceType == 2) {
                displayName = chatListItemModel.getDisplayName();
            } else if (!chatListItemModel.isGroup) {
                String sessionId = chatListItemModel.getSessionId();
                if (zoomMessenger != null) {
                    ZoomBuddy buddyWithJID = zoomMessenger.getBuddyWithJID(sessionId);
                    int e2eGetMyOption = zoomMessenger.e2eGetMyOption();
                    if (buddyWithJID != null) {
                        displayName = StringUtils.isSameString(myJid, chatListItemModel.getSenderJid())
                                ? buddyWithJID.getScreenName() : chatListItemModel.getDisplayName();
                        if (StringUtils.isEmptyOrNull(displayName)) {
                            displayName = BuddyNameUtil.getDisplayName(buddyWithJID,
                                    chatListItemModel.buddyMetaInfo);
                        }
                        if (imageView != null) {
                            // The flag icon shows only when the buddy's getE2EAbility, given my
                            // own option, returns 2.
                            imageView.setVisibility(buddyWithJID.getE2EAbility(e2eGetMyOption) == 2 ? View.VISIBLE : View.GONE);
                        }
                    } else {
                        displayName = "";
                    }
                } else {
                    displayName = "";
                }
            } else if (zoomMessenger != null) {
                ZoomGroup groupById = zoomMessenger.getGroupById(chatListItemModel.sessionId);
                if (!(groupById == null || imageView == null)) {
                    imageView.setVisibility(groupById.isForceE2EGroup() ? View.VISIBLE : View.GONE);
                }
                // A shared-space general channel gets a fixed localized title in place of its
                // group name.
                if (groupById != null && groupById.isSharedSpaceGeneralChannel()) {
                    displayName = context.getString(R.string.zm_shared_spaces_general_channel_636397);
                } else {
                    displayName = chatListItemModel.getDisplayName();
                }
            } else {
                displayName = "";
            }
            // For a sub-channel the title shows the parent name with middle ellipsis, and the
            // second text view shows the parenthesized own name, so the displayName computed above
            // is not shown. Other rows hide that second view.
            if (chatListItemModel.isSubCmc) {
                titleTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                titleTextView.setEmojiText(chatListItemModel.subCmcParentName, 0);
                if (zMCommonTextView != null) {
                    zMCommonTextView.setVisibility(View.VISIBLE);
                    zMCommonTextView.setText(chatListItemModel.getDisplayName());
                }
            } else {
                titleTextView.setEllipsize(TextUtils.TruncateAt.END);
                titleTextView.setEmojiText(displayName, 0);
                if (zMCommonTextView != null) {
                    zMCommonTextView.setVisibility(View.GONE);
                }
            }
            titleTextView.setTextColor(ContextCompat.getColor(context,
                    isMuted ? R.color.zm_v2_txt_secondary : R.color.zm_v2_txt_primary_color));
        }
        if (txtMessage != null) {
            txtMessage.setSingleLine(false);
            txtMessage.setMaxLines(2);
            // Only group rows with source type 1 whose sender isn't me get a sender prefix. The
            // name is ellipsized to 150dp first, for example "Alex: see the draft".
            // TextUtils.concat keeps the highlight spans of the content.
            if (!(!chatListItemModel.getIsGroup() || chatListItemModel.msgSourceType != 1 || StringUtils.isSameString(
                    myJid, chatListItemModel.getSenderJid()))) {
                String senderName = chatListItemModel.senderName;
                if (senderName != null) {
                    senderName = TextUtils.ellipsize(senderName, txtMessage.getPaint(), (float) DensityUtil.dip2px(context, 150.0f), TextUtils.TruncateAt.END).toString();
                }
                txtMessage.setText(TextUtils.concat(senderName, ": ", chatListItemModel.getContent()));
            } else {
                txtMessage.setText(chatListItemModel.getContent());
            }
        }
        if (txtTime != null && !txtTime.isInEditMode()) {
            if (chatListItemModel.getStamp() > 0) {
                txtTime.setText(formatTime(context, chatListItemModel.getStamp()));
            } else {
                txtTime.setText("");
            }
        }
        if (txtNoteBubble != null) {
            txtNoteBubble.setVisibility(View.GONE);
        }
        if (presenceStateView != null) {
            presenceStateView.setVisibility(View.GONE);
        }
        if (avatarView != null) {
            // For one-to-one rows the avatar comes from buddy info if present, else the no-avatar
            // drawable for source type 2, else initials built from the display name and session
            // ID.
            if (!chatListItemModel.isGroup) {
                ZmBuddyMetaInfo buddyMetaInfo = chatListItemModel.buddyMetaInfo;
                AvatarView.ParamsBuilder avatarParams;
                if (buddyMetaInfo != null) {
                    avatarParams = AvatarUtil.buildAvatarParams(buddyMetaInfo);
                } else if (chatListItemModel.msgSourceType == 2) {
                    avatarParams = new AvatarView.ParamsBuilder(0, true).setResource(R.drawable.zm_no_avatar,
                            null);
                } else {
                    avatarParams = new AvatarView.ParamsBuilder(0, true).setName(
                            chatListItemModel.getDisplayName(), chatListItemModel.getSessionId());
                }
                avatarView.setAvatar(avatarParams);
            } else if (chatListItemModel.msgSourceType != 2) {
                messageAvatarState.setArchived(chatListItemModel.isArchived);
                ZoomGroup groupById;
                // Picks a group icon in this order: broadcast; room (public, shared-space general
                // or open, versus private); persistent meeting group (recurring versus not);
                // otherwise a generic group. If the group can't be found, the avatar is not set
                // here.
                if (!(zoomMessenger == null || (groupById =
                        zoomMessenger.getGroupById(chatListItemModel.sessionId)) == null)) {
                    avatarView.setAvatar(
                            groupById.isBroadcast() ? new AvatarView.ParamsBuilder(0,
                                    true).setResource(R.drawable.zm_ic_announcement, null)
                                    : groupById.isRoom() ? (groupById.isPublicRoom()
                                            || groupById.isSharedSpaceGeneralChannel()
                                            || groupById.isSharedSpaceOpenChannel()) ? new AvatarView.ParamsBuilder(
                                                    0,
                                                    true).setResource(R.drawable.zm_ic_avatar_room, null)
                                                    : new AvatarView.ParamsBuilder(
                                                            0,
                                                            true).setResource(R.drawable.zm_ic_avatar_private_room, null)
                                            : groupById.isPersistentMeetingGroup() ? groupById.isPMCRecurringMeeting() ? new AvatarView.ParamsBuilder(
                                                    0,
                                                    true).setResource(R.drawable.zm_ic_pmc_recurring, null)
                                                    : new AvatarView.ParamsBuilder(
                                                            0,
                                                            true).setResource(R.drawable.zm_ic_pmc, null) : new AvatarView.ParamsBuilder(
                                                                    0, true).setResource(R.drawable.zm_ic_avatar_group, null));
                }
            } else {
                avatarView.setAvatar(new AvatarView.ParamsBuilder(0, true).setResource(R.drawable.zm_ic_avatar_group, null));
            }
        }
        if (zmSessionBriefInfoTitleView != null) {
            zmSessionBriefInfoTitleView.bindState(messageAvatarState, false);
            if (chatListItemModel.isSubCmc) {
                // Posting defers the sub-channel alignment until after the current layout pass on
                // the UI thread, when the title views have real widths.
                zmSessionBriefInfoTitleView.post(
                        new AlignRunnable(zmSessionBriefInfoTitleView, titleTextView,
                                zMCommonTextView, 0));
            }
        }
        LinearLayout linearLayout =
                (LinearLayout) view.findViewById(R.id.shared_space_layer);
        // The shared-space label shows the space name only when the group resolves; rows that are
        // not in a shared space hide the layer.
        if (chatListItemModel.isSharedSpaceChannel) {
            TextView textView3 = (TextView) view.findViewById(R.id.shared_space);
            if (!(textView3 == null || zoomMessenger == null)) {
                ZoomGroup groupById2 = zoomMessenger.getGroupById(chatListItemModel.sessionId);
                if (groupById2 != null) {
                    textView3.setText(groupById2.getSharedSpaceName());
                    if (linearLayout != null) {
                        linearLayout.setVisibility(View.VISIBLE);
                    } else {
                        return view;
                    }
                }
            }
        } else if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
        return view;
    }
}
