/*
 * Reads the URL from string resources through the application context on every call, so the answer
 * follows the resources of the current configuration.
 */
package us.zoom.proguard;

import us.zoom.videomeetings.R;

/** Addresses of the web pages the app opens, from the settings. */
public final class UrlProvider {
    private UrlProvider() {
    }

    /** The setting zm_community_standards_url (strings_chats.xml). */
    public static String getCommunityStandardsUrl() {
        return AppContextHolder.getAppContext().getString(R.string.zm_community_standards_url);
    }
}
