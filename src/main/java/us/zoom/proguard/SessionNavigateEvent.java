/*
 * Carries one immutable chat id for a navigation request, fixed at construction; target may be
 * null.
 */
package us.zoom.proguard;

/** A request to go from the current chat to the chat with id target. */
public class SessionNavigateEvent {
    private final String target;

    public SessionNavigateEvent(String target) {
        this.target = target;
    }

    public String getTarget() {
        return target;
    }
}
