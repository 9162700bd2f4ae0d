package com.google.android.material.bottomsheet;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

/**
 * Stand-in: a bottom sheet's behavior under an obfuscated name; a is its accessibility command,
 * which expands a collapsed sheet and collapses an expanded one.
 */
public class c_2 extends BottomSheetBehavior<View> {
    public static boolean a(c_2 behavior, View view, AccessibilityViewCommand.CommandArguments arguments) {
        behavior.setState(behavior.getState() == STATE_EXPANDED ? STATE_COLLAPSED : STATE_EXPANDED);
        return true;
    }
}
