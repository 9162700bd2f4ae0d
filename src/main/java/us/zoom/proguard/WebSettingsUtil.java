/*
 * Applies the app's default WebView settings to the given object in place and returns that same
 * instance, so the call can be chained.
 */
package us.zoom.proguard;

import android.webkit.WebSettings;

/** The settings every plain web page of the app runs with. */
public final class WebSettingsUtil {
    private WebSettingsUtil() {
    }

    /** Page storage on; no file or content access, and no plain http content on https pages. */
    public static WebSettings applyDefaults(WebSettings settings) {
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        return settings;
    }
}
