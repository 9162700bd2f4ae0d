package us.zoom.proguard;

/** What a web app's page asks of the screen that hosts it, told by the page's ZappLogic. */
public interface ZappActionCallback {
    /** The page asked to close its window (window.close()). */
    void onCloseRequested();

    /** The page can't go on (its web renderer is gone): its screen should go. */
    void onDismissRequested();
}
