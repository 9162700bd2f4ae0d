/*
 * Holds the event types for the web-app module's bus; SideCarUrlEvent carries a type code and the
 * sidecar's new URL, both fixed at construction.
 */
package us.zoom.proguard;

/** Events the web-app module posts on the {@link EventBus}. */
public final class ZappEvents {
    private ZappEvents() {
    }

    /** The sidecar's page has a new URL. */
    public static class SideCarUrlEvent {
        private final int type;
        private final String url;

        public SideCarUrlEvent(int type, String url) {
            this.type = type;
            this.url = url;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public String toString() {
            // Prints both fields, so a logged event shows its type code and its URL together.
            return "SideCarUrlEvent{type=" + type + ", url=" + url + "}";
        }
    }
}
