/*
 * Holds one process-wide instance that native code initializes through nativeInit. It forwards
 * every chat-app callback, including view-model binding, unchanged to a ZappChatAppNativeCallImpl
 * that it creates. The conference flag is read from ZappConfig once, when getInstance first builds
 * the instance, so later changes to that setting do not change which chat service the delegate
 * uses.
 */
package us.zoom.zapp.internal.jni.chatapp;

import androidx.lifecycle.ViewModelProvider;

import us.zoom.proguard.Logger;
import us.zoom.proguard.ZappConfig;

public class ZappChatAppNativeCall  extends AbsZappChatAppNativeCall {
    private final static String TAG = "ZappChatAppNativeCall";

    private static ZappChatAppNativeCall instance;
    /**
     * Fixed at construction; all state, such as the bound view-model provider, lives in this
     * delegate.
     */
    private final AbsZappChatAppNativeCall mBase;

    private ZappChatAppNativeCall(boolean isConf) {
        this.mBase = new ZappChatAppNativeCallImpl(isConf);
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public synchronized static ZappChatAppNativeCall getInstance() {
        if (instance == null) {
            instance = new ZappChatAppNativeCall(ZappConfig.getInstance().isConference());
        }
        return instance;
    }

    private native void nativeInit();

    /**
     * Only initialize reaches nativeInit; the constructor does not call it.
     */
    public void initialize() {
        Logger.i(TAG, "initialize");
        this.nativeInit();
    }

    @Override
    public void sinkCloseModal() {
        this.mBase.sinkCloseModal();
    }

    @Override
    public void sinkComposeText(String text) {
        this.mBase.sinkComposeText(text);
    }

    @Override
    public void sinkAppendCardToComposeV2(byte[] cardData) {
        this.mBase.sinkAppendCardToComposeV2(cardData);
    }

    @Override
    public void sinkCopyText(String text) {
        this.mBase.sinkCopyText(text);
    }

    @Override
    public String sinkGetChatAppContext(String viewId, String msgId, String sessionId) {
        return this.mBase.sinkGetChatAppContext(viewId, msgId, sessionId);
    }

    @Override
    public String sinkGetChatMessage(String viewId, String msgId, String sessionId) {
        return this.mBase.sinkGetChatMessage(viewId, msgId, sessionId);
    }

    @Override
    public String sinkGetChatMessageType(String viewId, String msgId, String sessionId) {
        return this.mBase.sinkGetChatMessageType(viewId, msgId, sessionId);
    }

    @Override
    public void bindViewModelProvider(ViewModelProvider vmp) {
        this.mBase.bindViewModelProvider(vmp);
    }

    @Override
    public void unbindViewModelProvider() {
        this.mBase.unbindViewModelProvider();
    }
}
