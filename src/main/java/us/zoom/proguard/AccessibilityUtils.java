/*
 * Static helpers that read the system accessibility service and act on views for a screen reader.
 * Both checks treat a null context or a missing service as off. The announce helper speaks only
 * when accessibility is enabled, while the focus helpers act on the view whatever the service
 * state is.
 */
package us.zoom.proguard;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/** Accessibility helpers over the system AccessibilityManager. */
public class AccessibilityUtils {

    /**
     * Returns true whenever any accessibility service is on, not only a screen reader, and false
     * for a null context.
     */
    public static boolean isAccessibilityEnabled(@Nullable Context context) {
        if (context == null) {
            return false;
        }
        AccessibilityManager manager =
                (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled();
    }

    /** A screen reader is on: accessibility with touch exploration. */
    public static boolean isScreenReaderEnabled(@Nullable Context context) {
        if (context == null) {
            return false;
        }
        AccessibilityManager manager =
                (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // When a service is on without touch exploration, this returns false while
        // isAccessibilityEnabled returns true.
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    /**
     * This is another name for isScreenReaderEnabled and gives the same result.
     */
    public static boolean isScreenReaderOn(@Nullable Context context) {
        return isScreenReaderEnabled(context);
    }

    /** Moves the screen reader's focus to the view. */
    public static void requestAccessibilityFocus(@Nullable View view) {
        if (view != null) {
            // The null argument passes no extras, and the action's boolean result is ignored.
            view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        }
    }

    /** Has the screen reader speak the string, when accessibility is on. */
    public static void announce(@Nullable View view, @StringRes int resId) {
        // The broader enabled check is used here, so the string is looked up and spoken only when
        // some service is on, even one that is not a screen reader.
        if (view == null || !isAccessibilityEnabled(view.getContext())) {
            return;
        }
        view.announceForAccessibility(view.getContext().getString(resId));
    }

    /** Sends a focus event for the view after the delay, so the screen reader moves to it. */
    public static void sendFocusEventDelayed(@Nullable View view, long delayMillis) {
        if (view == null) {
            return;
        }
        // The send runs on the view's UI thread once delayMillis has passed, for example 500 ms
        // after the call.
        view.postDelayed(() -> view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED), delayMillis);
    }
}
