package i0;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Stand-in for a library class that the code names only by an obfuscated name: DrawableCompat.
 * a_3.g() tints a drawable with one colour (DrawableCompat.setTint).
 */
public final class a_2 {
    private a_2() {
    }

    public static final class a_3 {
        private a_3() {
        }

        public static void g(@NonNull Drawable drawable, @ColorInt int tint) {
            DrawableCompat.setTint(drawable, tint);
        }
    }
}
