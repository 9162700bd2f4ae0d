/*
 * Returns the current locale's language tag from LocaleHelper, looked up again on every call.
 */
package us.zoom.proguard;

/** The language the app shows its texts in. */
public final class ZmLanguageUtils {
    private ZmLanguageUtils() {
    }

    /** A BCP 47 tag such as "en-US". */
    public static String getCurrentLanguage() {
        return LocaleHelper.getLocale().toLanguageTag();
    }
}
