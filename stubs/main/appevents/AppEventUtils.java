// Stand-in for an app-events SDK helper (the analytics upload is a server-side service).
package appevents;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;

public final class AppEventUtils {

    private AppEventUtils() {
    }

    /** The root of the activity's view tree, or null without an activity or window. */
    @Nullable
    public static View getRootView(@Nullable Activity activity) {
        if (activity == null) {
            return null;
        }
        Window window = activity.getWindow();
        return window == null ? null : window.getDecorView().getRootView();
    }
}
