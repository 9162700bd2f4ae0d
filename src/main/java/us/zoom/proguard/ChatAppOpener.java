/*
 * Checks a chat-app request and forwards it to the summary sheet, or drops it with a warning.
 */
package us.zoom.proguard;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import us.zoom.module.data.model.ZmChatAppModel;

/**
 * Opens a chat app on a message: the chat-app sheet (IMSmartSummaryUI) with the bundle as its
 * arguments. Its context is asked for with the message's "data" (ZmChatAppModel.Data), which it
 * needs: a bundle without it opens nothing.
 */
public final class ChatAppOpener {
    private static final String TAG = "ChatAppOpener";

    private ChatAppOpener() {
    }

    public static void open(@NonNull FragmentManager fragmentManager, @NonNull Bundle bundle) {
        // instanceof also rejects a missing or null value, so an absent data entry, or one of
        // another type, ends here with no sheet shown.
        if (!(bundle.getSerializable(ZmChatAppModel.ARG_DATA) instanceof ZmChatAppModel.Data)) {
            Logger.w(TAG, "no message data: not opened");
            return;
        }
        // The caller's bundle goes to the sheet unchanged, including the data entry just checked.
        ZappSummarySheetFragment.show(fragmentManager, ZappSummarySheetFragment.KIND_CHAT_APP,
                SmartSummaryOpener.chatInst(), bundle, TAG);
    }
}
