/*
 * An abstract LinearLayout base with the code and inflation constructors, plus two callback
 * interfaces that carry a MessageItemAction along with either message or meeting arguments.
 */
package us.zoom.zmsg.view.mm.message;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import us.zoom.proguard.MessageActionParams;
import us.zoom.proguard.ScheduleMeetingActionArgs;
import us.zoom.zmsg.view.mm.MessageItemAction;

/** The base of a message's view in a chat, and the listeners its taps go to. */
public abstract class AbsMessageView extends LinearLayout {

    /**
     * Used when the view is built in code.
     */
    public AbsMessageView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument form, so subclasses used in XML need it.
     */
    public AbsMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes a tap on a message; true when it was handled. */
    public interface OnMessageActionListener {
        boolean onMessageAction(MessageItemAction action, MessageActionParams params);
    }

    /** Takes a tap on a meeting card. */
    public interface MessageActionCallback {
        void onAction(MessageItemAction action, ScheduleMeetingActionArgs args);
    }
}
