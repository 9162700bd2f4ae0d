package us.zoom.proguard;

/** The data the web-app modules hand their pages. */
public final class ZappDataModels {
    private ZappDataModels() {
    }

    /** The page's session as its module tracks it. */
    public interface PageListener {
        String getTrackingId();
    }
}
