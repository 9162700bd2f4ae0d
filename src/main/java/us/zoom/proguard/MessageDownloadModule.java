/*
 * Reacts to a message list's download callbacks. When a GIF arrives, it asks the screen's list
 * manager to redraw the affected items of that session. For picture previews it only logs
 * failures.
 */
package us.zoom.proguard;

import java.util.List;

import us.zoom.zmsg.view.mm.MessageItemData;

/** Shows the files a message list downloads (GIFs, picture previews) once they are here. */
public class MessageDownloadModule extends MessageListModule {
    private static final String TAG = "MessageDownloadModule";

    private final MessengerInstance messengerInst;

    public MessageDownloadModule(MessengerInstance messengerInst) {
        this.messengerInst = messengerInst;
    }

    public MessengerInstance getMessengerInst() {
        return messengerInst;
    }

    /** A GIF downloaded (result 0) to path: the listed messages of sessionId are shown again. */
    public void onGiphyDownloaded(List<MessageItemData> items, int result, String path, String sessionId) {
        MessageListManager manager = getMessageListManager();
        // A non-zero result, a module not yet handed the list manager, or no items ends the call
        // with nothing redrawn.
        if (result != 0 || manager == null || items == null) {
            return;
        }
        for (MessageItemData item : items) {
            // Only items of the session the download was for are refreshed; items of other
            // sessions in the list are left as they are.
            if (StringUtils.isSameString(item.getSessionId(), sessionId)) {
                manager.refreshMessageItem(item, false);
            }
        }
    }

    /** A picture preview downloaded; the messages show previews from their file, so only a failure is noted. */
    public void onPreviewPicDownloaded(String fullFilePath, String filePath, int errorCode) {
        if (errorCode != 0) {
            Logger.w(TAG, "preview download of %s failed: %d", filePath, errorCode);
        }
    }
}
