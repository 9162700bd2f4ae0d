/*
 * Carries one tapped link through to its subscribers. The handled flag lets a later subscriber see
 * that an earlier one already opened the link.
 */
package us.zoom.proguard;

/** A link tapped in a message of a chat; a subscriber that opens it sets handled. */
public class OpenLinkEvent {
    private final String url;
    private final String sessionId;
    /**
     * Starts false; nothing here resets it once set.
     */
    private boolean handled;

    public OpenLinkEvent(String url, String sessionId) {
        this.url = url;
        this.sessionId = sessionId;
    }

    public String getUrl() {
        return url;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean getHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }
}
