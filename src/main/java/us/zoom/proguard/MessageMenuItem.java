/*
 * An immutable entry pairing a label with an action id, such as the ids
 * MessageMenuHandler.performAction handles. The custom option builders of MenuOptionConfig produce
 * these.
 */
package us.zoom.proguard;

/** One entry of a message's menu: its label and the action id it performs. */
public class MessageMenuItem {
    private final String label;
    private final int actionId;

    public MessageMenuItem(String label, int actionId) {
        this.label = label;
        this.actionId = actionId;
    }

    public String getLabel() {
        return label;
    }

    public int getActionId() {
        return actionId;
    }
}
