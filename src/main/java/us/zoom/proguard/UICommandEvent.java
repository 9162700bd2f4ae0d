/*
 * Pairs a meeting UI command type with a payload of any type; the constructor wraps the type in an
 * immutable Command, read back through getCommand().getType().
 */
package us.zoom.proguard;

import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

/** A UI command of the meeting, with its data. */
public class UICommandEvent<T> {

    /** The command: what kind it is. */
    public static class Command {
        private final ZmConfUICmdType type;

        public Command(ZmConfUICmdType type) {
            this.type = type;
        }

        public ZmConfUICmdType getType() {
            return type;
        }
    }

    private final Command command;
    /**
     * Holds whatever the sender passed, null included; nothing checks T against the command type.
     */
    private final T data;

    public UICommandEvent(ZmConfUICmdType type, T data) {
        this.command = new Command(type);
        this.data = data;
    }

    public Command getCommand() {
        return command;
    }

    public T getData() {
        return data;
    }
}
