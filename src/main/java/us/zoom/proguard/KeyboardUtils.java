/*
 * Hides the soft keyboard through the system's InputMethodManager, using the given view's window
 * token.
 */
package us.zoom.proguard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

/** The soft keyboard. */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    /** Hides the keyboard from the view's window; nothing happens without a context or view. */
    public static void hideSoftKeyboard(@Nullable Context context, @Nullable View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null for a service the context cannot give; then the
        // keyboard is left as it is.
        if (manager != null) {
            // Flags 0 asks for a plain hide with no extra conditions.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
