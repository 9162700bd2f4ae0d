/*
 * Gives the JVM's default locale, read fresh on each call.
 */
package us.zoom.proguard;

import java.util.Locale;

public final class LocaleHelper {
    private LocaleHelper() {
    }

    /** The locale the app shows its texts in. */
    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
