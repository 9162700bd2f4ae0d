package us.zoom.module.data.types;

/**
 * The kinds of message the web-app module handles. A message carries the ordinal, so senders and
 * receivers must share this order.
 */
public enum ZmZappMsgType {
    /** Open a chat app on a message; data: ZmChatAppModel. */
    OPEN_CHATAPP_CONTEXT,
    /** Open a chat message's smart summary; data: ZmChatAppModel. */
    OPEN_CHATAPP_SMART_SUMMARY,
    /** Open the sidecar panel; data: ZappDataModels.SideCarContextModel. */
    OPEN_SIDECAR_CONTEXT,
    /** Rebuild the sidecar's URL; data: ZappDataModels.SideCarUrlModel. */
    REFRESH_SIDECAR_URL,
    /** Calls to action became active; data: a List of CTA ids or CtaActionModels. */
    UPDATE_CTA_STATUS_ACTIVATE,
    /** Calls to action became inactive; data: a List of CTA ids or CtaActionModels. */
    UPDATE_CTA_STATUS_DEACTIVATE,
    /** A call to action's further action; data: ZappDataModels.CtaActionModel. */
    UPDATE_CTA_STATUS_MORE_ACTION,
    /** The meeting's documents; data: a List of document ids or Maps of their fields. */
    ON_DOCUMENTS_UPDATE,
    /** One document changed; data: ZappDataModels.DocumentsChangeModel. */
    ON_DOCUMENTS_CHANGE,
    /** The meeting's speakers; data: a List of speaker ids or Maps of their fields. */
    ON_SPEAKER_UPDATE,
    /** One speaker changed; data: ZappDataModels.SpeakerChangeModel. */
    ON_SPEAKER_CHANGE,
    /** A document download progressed; data: ZappDataModels.DocDownloadStatusModel. */
    ON_DOCUMENTS_DOWNLOADING_STATUS_UPDATE,
    /** The user became or stopped being host or co-host; data: Boolean. */
    UPDATE_HOST_COHOST_CHANGE
}
