/*
 * Guards and launches the smart-summary sheet: open lets the bundle through only when it carries
 * the launcher flag or a message Data payload, logs and returns otherwise, and hands the unchanged
 * bundle to the summary sheet along with the chat environment that chatInst picks from the current
 * conference state.
 */
package us.zoom.proguard;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import us.zoom.module.data.model.ZmChatAppModel;
import us.zoom.zapp.data.ZappAppInst;

/**
 * Opens a chat's smart summary: the chat-app sheet (IMSmartSummaryUI) with the bundle as its
 * arguments. The summary is a launcher app ("isLauncherApp": it asks the core for the launcher's
 * context) or a chat app on the message in "data" (ZmChatAppModel.Data); a bundle with neither
 * could never get a context, and opens nothing.
 */
public final class SmartSummaryOpener {
    private static final String TAG = "SmartSummaryOpener";

    private SmartSummaryOpener() {
    }

    public static void open(@NonNull FragmentManager fragmentManager, @NonNull Bundle bundle) {
        // A value of any other type under ARG_DATA, or none at all, fails the instanceof and
        // counts as absent.
        if (!bundle.getBoolean("isLauncherApp", false)
                && !(bundle.getSerializable(ZmChatAppModel.ARG_DATA) instanceof ZmChatAppModel.Data)) {
            Logger.w(TAG, "neither a launcher app nor a message's data: not opened");
            return;
        }
        ZappSummarySheetFragment.show(fragmentManager, ZappSummarySheetFragment.KIND_CHAT_APP, chatInst(), bundle, TAG);
    }

    /** The chat apps run in the meeting's environment inside a meeting, else in the main app's. */
    static ZappAppInst chatInst() {
        return ZappConfig.getInstance().isConference() ? ZappAppInst.CONF_INST : ZappAppInst.PT_INST;
    }
}
