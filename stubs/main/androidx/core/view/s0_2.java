package androidx.core.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import p0.i_2;

/**
 * Stand-in for a library class that the code names only by an obfuscated name: ViewCompat's
 * static helpers. j() is the view's default insets handling; a() adds a custom accessibility action
 * and returns its id, m() replaces the action of that id (label and command).
 */
public final class s0_2 {
    private s0_2() {
    }

    public static WindowInsetsCompat j(View view, WindowInsetsCompat insets) {
        return ViewCompat.onApplyWindowInsets(view, insets);
    }

    public static int a(@NonNull View view, @NonNull CharSequence label, @NonNull i_2 command) {
        return ViewCompat.addAccessibilityAction(view, label, adapt(command));
    }

    public static void m(@NonNull View view, @NonNull AccessibilityNodeInfoCompat.AccessibilityActionCompat action,
                         @Nullable CharSequence label, @Nullable i_2 command) {
        ViewCompat.replaceAccessibilityAction(view, action, label, command == null ? null : adapt(command));
    }

    private static AccessibilityViewCommand adapt(i_2 command) {
        return (view, arguments) -> command.perform(view, arguments == null ? null : new i_2.a_2(arguments));
    }
}
