package us.zoom.proguard;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Colours from resources, under the theme of context. */
public final class ColorUtil {
    private ColorUtil() {
    }

    public static final class Compat {
        private Compat() {
        }

        public static final class Impl {
            private Impl() {
            }

            public static int getColor(Context context, int colorRes) {
                return ContextCompat.getColor(context, colorRes);
            }
        }
    }
}
