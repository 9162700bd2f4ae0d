package p0;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * Stand-in for a library class that the code names only by an obfuscated name:
 * AccessibilityNodeInfoCompat. a_2 is its AccessibilityActionCompat, made from the id alone (the
 * label is given when the action is added or replaced).
 */
public final class e_2 {
    private e_2() {
    }

    public static class a_2 extends AccessibilityNodeInfoCompat.AccessibilityActionCompat {
        public a_2(int actionId) {
            super(actionId, null);
        }
    }
}
