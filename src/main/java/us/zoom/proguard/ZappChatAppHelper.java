/*
 * Hands out one ZmChatApp per running environment and uses it to ask the native core for a chat
 * app's context. getChatApp creates and initialises a module lazily under the class lock, and
 * getPendingKey goes through getChatApp, so an environment's first request also starts its module.
 */
package us.zoom.proguard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.EnumMap;
import java.util.Map;

import us.zoom.module.data.model.ZmChatAppModel;
import us.zoom.zapp.data.ZappAppInst;
import us.zoom.zapp.internal.jni.ZmChatApp;

/** The chat apps' way to the native core: one chat-app module per running environment. */
public final class ZappChatAppHelper {
    /**
     * Keyed by environment; only read and written inside the synchronized getChatApp.
     */
    private static final Map<ZappAppInst, ZmChatApp> CHAT_APPS = new EnumMap<>(ZappAppInst.class);

    private ZappChatAppHelper() {
    }

    /** The environment's chat-app module, started the first time it is needed. */
    @NonNull
    public static synchronized ZmChatApp getChatApp(@NonNull ZappAppInst inst) {
        ZmChatApp chatApp = CHAT_APPS.get(inst);
        if (chatApp == null) {
            chatApp = new ZmChatApp();
            // Initialised before it is stored, so no caller ever receives a module that has not
            // been initialised.
            chatApp.initialize();
            CHAT_APPS.put(inst, chatApp);
        }
        return chatApp;
    }

    /**
     * Asks the native core for the context of the chat app opened on the message (data). Returns the
     * request's id, under which the screen waits for the answer (ZappManager.addPendingCallbackUI),
     * or null when data lacks a required field and nothing was asked.
     */
    @Nullable
    public static String getPendingKey(@NonNull ZappAppInst inst, @NonNull ZmChatAppModel.Data data) {
        return getChatApp(inst).getOpenChatAppContext(data);
    }
}
