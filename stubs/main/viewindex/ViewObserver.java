// Stand-in for an app-events SDK observer of an activity's views.
package viewindex;

import android.app.Activity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/** Watches one activity's views for click indexing. */
public class ViewObserver {

    public final Reference<Activity> activityRef;

    public ViewObserver(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }
}
