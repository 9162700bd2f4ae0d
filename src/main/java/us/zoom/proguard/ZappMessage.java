/*
 * Carries one immutable module message: the target module's ordinal, a message-kind ordinal and a
 * typed payload.
 */
package us.zoom.proguard;

/**
 * A message to a module: the module's {@code ZmModules} ordinal, the kind of message (a
 * {@code ZmZappMsgType} ordinal for the web-app module) and its data.
 */
public class ZappMessage<T> {
    private final int moduleId;
    private final int msgType;
    private final T data;

    public ZappMessage(int moduleId, int msgType, T data) {
        this.moduleId = moduleId;
        this.msgType = msgType;
        this.data = data;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getMsgType() {
        return msgType;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints the payload through its own toString, so a null payload shows as data=null.
        return "ZappMessage{moduleId=" + moduleId + ", msgType=" + msgType + ", data=" + data + "}";
    }
}
