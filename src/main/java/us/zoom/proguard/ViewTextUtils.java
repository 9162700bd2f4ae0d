/*
 * String helper for view texts; appendSuffix never returns null, e.g. (null, " min") gives " min"
 * and ("3", " min") gives "3 min".
 */
package us.zoom.proguard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Small string helpers for texts shown in views. */
public final class ViewTextUtils {
    private ViewTextUtils() {
    }

    /** text followed by suffix; a null text counts as empty. */
    @NonNull
    public static String appendSuffix(@Nullable String text, @NonNull String suffix) {
        return (text == null ? "" : text) + suffix;
    }
}
