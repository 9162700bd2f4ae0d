/*
 * Holds its screen's activity weakly, so the activity property turns null once that activity has
 * been collected; callers must check it on each use.
 */
package us.zoom.uicommon.datasource

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import java.lang.ref.WeakReference

/** A data source of a screen: it reads through the activity, which it does not keep alive. */
abstract class BaseLifecycleDataSource<T : FragmentActivity>(activity: T) : DefaultLifecycleObserver {
    private val activityRef = WeakReference(activity)

    val activity: T?
        get() = activityRef.get()
}
