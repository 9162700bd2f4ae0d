/*
 * Tracks, across all the app's activities, the one most recently resumed. A static weak reference
 * holds it, so the lookup never keeps a destroyed activity in memory.
 */
package us.zoom.uicommon.activity;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

/**
 * Base of the app's activities. It knows the activity in front: the one last resumed, until another
 * is resumed or it is destroyed.
 */
public class ZMActivity extends AppCompatActivity implements us.zoom.proguard.UiElement {

    /**
     * Starts empty, so getFrontActivity returns null before any activity resumes or once the
     * activity has been collected.
     */
    private static WeakReference<ZMActivity> frontActivity = new WeakReference<>(null);

    /** Set by screens whose content takes the swipe gestures, such as a web app. */
    private boolean finishActivityByGestureDisabled;

    @Nullable
    public static ZMActivity getFrontActivity() {
        return frontActivity.get();
    }

    /** Neither finishing nor destroyed, so it can still show dialogs. */
    public boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }

    public void disableFinishActivityByGesture(boolean disabled) {
        finishActivityByGestureDisabled = disabled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        frontActivity = new WeakReference<>(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the activity that is still in front clears it: if A resumes, then B resumes, then A
        // is destroyed, B stays in front.
        if (frontActivity.get() == this) {
            frontActivity.clear();
        }
    }
}
