package androidx.core.view;

/**
 * Stand-in for a library class that the code names only by an obfuscated name: window insets
 * (WindowInsetsCompat). d() and a() are the top and bottom system window insets.
 */
public class h1_2 extends WindowInsetsCompat {
    public h1_2(WindowInsetsCompat insets) {
        super(insets);
    }

    public int d() {
        return getSystemWindowInsetTop();
    }

    public int a() {
        return getSystemWindowInsetBottom();
    }
}
