package androidx.core.view;

import android.view.View;

/**
 * Stand-in for a library class that the code names only by an obfuscated name: ViewCompat's
 * static helpers. j() is the view's default insets handling.
 */
public final class s0_2 {
    private s0_2() {
    }

    public static WindowInsetsCompat j(View view, WindowInsetsCompat insets) {
        return ViewCompat.onApplyWindowInsets(view, insets);
    }
}
