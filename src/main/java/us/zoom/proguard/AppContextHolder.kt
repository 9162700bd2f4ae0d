/*
 * A singleton whose methods read the application context from the base application on every call
 * instead of keeping it.
 */
package us.zoom.proguard

import android.content.Context
import us.zoom.libtools.ZmBaseApplication

/** Gives modules the application context. */
class AppContextHolder private constructor() {
    fun getContext(): Context = ZmBaseApplication.getAppContext()

    companion object {
        @JvmStatic
        val instance = AppContextHolder()

        // Without @JvmStatic, Java reaches this method only through the companion, and
        // getAppContext is the static form.
        fun getContext(): Context = instance.getContext()

        /** The same context under the name the photo picker calls from Java. */
        @JvmStatic
        fun getAppContext(): Context = instance.getContext()
    }
}
