/*
 * Base class for messenger callbacks in which every method has an empty body, so a screen
 * overrides only the events it handles and ignores the rest. The one method with a result,
 * onIndicateMessageReceived, answers false by default, so by default no listener takes a message.
 */
package us.zoom.zmsg.ptapp;

import android.os.Bundle;

import com.belrozo.videobox.ptapp.IMProtos;

import java.util.List;
import java.util.Map;

import us.zoom.proguard.MessengerInstance;
import us.zoom.proguard.ZoomMessengerProvider;
import us.zoom.zmsg.model.GroupAction;

/**
 * The messenger's callbacks as the chat screens take them, each doing nothing until overridden.
 * Registered on {@link MessengerUIListenerMgr}.
 */
public class SimpleZoomMessengerUIListener {
    public void Indicate_DownloadGIFFromGiphyResultIml(int result, String errorCode, String errorMessage,
            String pathOriginal, String path, String sessionId) {
    }

    /**
     * Edit result with the old and new message ids and both times; ignored here.
     */
    public void Indicate_EditMessageResultIml(String messageId, String sessionId, String newMessageId,
            long mt, long msgSvrTime, boolean empty, MessengerInstance messengerInst) {
    }

    /**
     * Carries the revoke outcome with its success flag and any sub-message ids; the default does
     * nothing.
     */
    public void Indicate_RevokeMessageResult(String requestId, String sessionId, String messageId,
            String revokedMessageId, long msgTime, long msgSvrTime, boolean success, List<String> subMessageIds,
            Bundle extInfo, MessengerInstance messengerInst) {
    }

    public void Notify_FetchHistoryMessagesByIDExpress(String requestId, String sessionId, List<String> messageIds) {
    }

    public void On_DestroyGroup(IMProtos.ReducedGroupCallBackInfo info) {
    }

    public void On_NotifyGroupDestroyV2(IMProtos.GroupCallBackInfo info) {
    }

    public void indicate_BuddyBlockedByIB(List<String> blockedList) {
    }

    public void onConfirmPreviewPicFileDownloaded(String fullFilePath, String filePath, long totalSize, int errorCode) {
    }

    /**
     * Receives a GroupAction with its function id and buddy group; the default ignores it.
     */
    public void onGroupAction(int functionId, GroupAction groupAction, String buddyGroup, MessengerInstance messengerInst) {
    }

    public void onIndicateInfoUpdatedWithJID(String jid) {
    }

    /** true when the listener took the message. */
    public boolean onIndicateMessageReceived(String sessionId, String senderJid, String messageId) {
        // Subclasses return true only when they consume the message themselves.
        return false;
    }

    /**
     * Presence callbacks pass lists of jids or a single jid; the defaults drop them.
     */
    public void Indicate_GetContactsPresence(List<String> addList, List<String> removeList) {
    }

    public void Indicate_OnlineBuddies(List<String> jids) {
    }

    public void Indicate_BuddyPresenceChanged(String jid) {
    }

    public void Indicate_FileActionStatus(int integrationType, String requestId, String status, String fileName,
            String sessionId, String messageId) {
    }

    public void Indicate_FileMessageDeleted(String sessionId, String messageId, ZoomMessengerProvider messengerInst) {
    }

    public void E2E_MessageStateUpdate(String sessionId, String messageId, int e2eSessionState) {
    }

    public void Indicate_SyncTopPinMessages(String result, int reqId, Map<String, IMProtos.PinMessageInfo> pinMessages) {
    }

    /**
     * The top, untop and remove pin callbacks take the same pin info and bot id arguments.
     */
    public void Indicate_TopPinMessage(IMProtos.PinMessageCallBackInfo info, String botId) {
    }

    public void Indicate_UnTopPinMessage(IMProtos.PinMessageCallBackInfo info, String botId) {
    }

    public void Indicate_RemovePinMessage(IMProtos.PinMessageCallBackInfo info, String botId) {
    }
}
