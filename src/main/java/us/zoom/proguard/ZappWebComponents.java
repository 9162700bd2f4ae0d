/*
 * Static access points to the process-wide custom-view and file-chooser singletons, so every page
 * shares one of each.
 */
package us.zoom.proguard;

/** The helpers that the web apps' pages share. */
public final class ZappWebComponents {
    private ZappWebComponents() {
    }

    public static ZmCustomViewManager getCustomViewHelper() {
        return ZmCustomViewManager.getInstance();
    }

    public static ZappFileChooserHelper getFileChooserHelper() {
        return ZappFileChooserHelper.getInstance();
    }
}
