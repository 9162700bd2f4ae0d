/*
 * Declares the callbacks that native code makes into Java for chat apps, plus the view-model
 * binding lifecycle inherited from IZappJNICallBackLifeCycle. The three getters take a view id,
 * message id and session id and return strings.
 */
package us.zoom.zapp.internal.jni.chatapp;

import us.zoom.zapp.jni.common.IZappJNICallBackLifeCycle;

public abstract class AbsZappChatAppNativeCall implements IZappJNICallBackLifeCycle {


    public abstract void sinkCloseModal();

    public abstract void sinkComposeText(String text);

    public abstract void sinkAppendCardToComposeV2(byte[] cardData);

    public abstract void sinkCopyText(String  text);


    public abstract String sinkGetChatAppContext(String viewId, String msgId, String sessionId);

    /**
     * 获取聊天消息
     */
    public abstract String sinkGetChatMessage(String viewId, String msgId, String sessionId);

    /**
     * 获取消息类型
     */
    public abstract String sinkGetChatMessageType(String viewId, String msgId, String sessionId);

}
