/*
 * One shared, stateless instance reports the process mode; isConference is fixed at false, so
 * every check on it takes the same branch.
 */
package us.zoom.proguard;

/** How the web-app core runs in this process. */
public final class ZappConfig {
    private static final ZappConfig INSTANCE = new ZappConfig();

    public static ZappConfig getInstance() {
        return INSTANCE;
    }

    /** The app runs in one process, the main one, not a separate meeting process. */
    public boolean isConference() {
        return false;
    }
}
