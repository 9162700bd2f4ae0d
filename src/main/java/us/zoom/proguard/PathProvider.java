/*
 * Lets the native side ask the app for a download folder and for the full path of a translated
 * file.
 */
package us.zoom.proguard;

/** Where the native core puts downloads and translated files. */
public interface PathProvider {
    String getDefaultDownloadPath();

    String getTranslateFullPath(String path);
}
