/*
 * Immutable holder that a chat list passes to its rows, so every row binds with the same view
 * helper and notification settings; the fields are fixed at construction and not checked for null.
 */
package us.zoom.proguard;

import us.zoom.zmsg.ptapp.mm.NotificationSettingMgr;

/** What the chat list lends its rows when they bind: the view helper and the notification settings. */
public class ChatListItemContext {
    /**
     * One instance is shared by every row that receives this context.
     */
    private final ChatListViewHelper viewHelper;
    private final NotificationSettingMgr notificationSettingMgr;

    /** notificationSettingMgr: null when the settings are not available (no row is then muted). */
    public ChatListItemContext(ChatListViewHelper viewHelper, NotificationSettingMgr notificationSettingMgr) {
        this.viewHelper = viewHelper;
        this.notificationSettingMgr = notificationSettingMgr;
    }

    public ChatListViewHelper getViewHelper() {
        return viewHelper;
    }

    public NotificationSettingMgr getNotificationSettingMgr() {
        return notificationSettingMgr;
    }
}
