/*
 * Walks from a context down through its base contexts until it reaches an activity.
 */
package us.zoom.proguard

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ActivityResolver {
    /** Unwraps the context chain to the activity it belongs to, or null. */
    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        var current = context
        // A null context, or any context that is not a wrapper, such as a bare base context, ends
        // the walk with null.
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }
}
