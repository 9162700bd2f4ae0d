// Stand-in for an app-events SDK click recorder: wraps a view's own click listener so each click
// is logged (the upload is a server-side service) and still reaches the app.
package viewindex;

import android.view.View;

import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import us.zoom.proguard.Logger;

public class ViewClickListener implements View.OnClickListener {

    @Nullable
    private final View.OnClickListener original;
    private final String activityName;

    private ViewClickListener(@Nullable View.OnClickListener original, String activityName) {
        this.original = original;
        this.activityName = activityName;
    }

    @Override
    public void onClick(View view) {
        if (original != null) {
            original.onClick(view);
        }
        // Logged with the activity name and the clicked view's text.
        Logger.info("ViewClickListener", "%s: %s", activityName, ViewHierarchy.getTextOfView(view));
    }

    public static final class Binder {

        private Binder() {
        }

        /** Wraps the view's click listener, once. */
        public static void attachListener(View view, View rootView, String activityName) {
            View.OnClickListener existing = getOnClickListener(view);
            if (existing instanceof ViewClickListener) {
                return;
            }
            view.setOnClickListener(new ViewClickListener(existing, activityName));
        }

        @Nullable
        private static View.OnClickListener getOnClickListener(View view) {
            try {
                Method getListenerInfo = View.class.getDeclaredMethod("getListenerInfo");
                getListenerInfo.setAccessible(true);
                Object info = getListenerInfo.invoke(view);
                Field field = info.getClass().getDeclaredField("mOnClickListener");
                field.setAccessible(true);
                return (View.OnClickListener) field.get(info);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
    }
}
