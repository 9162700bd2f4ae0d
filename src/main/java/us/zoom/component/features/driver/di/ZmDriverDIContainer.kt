/*
 * Hands the driver feature the application Context and one lazily created MainScope reused on
 * every call.
 */
package us.zoom.component.features.driver.di

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import us.zoom.proguard.AppContextHolder

class ZmDriverDIContainer {
    companion object {
        private const val TAG = "ZmSpeakerDIContainer"
    }

    /**
     * Renamed getter avoids a JVM signature clash with getMainScope().
     */
    @get:JvmName("lazyMainScope")
    private val mainScope by lazy { MainScope() }

    fun getContext(): Context {
        return AppContextHolder.instance.getContext()
    }

    fun getMainScope(): CoroutineScope {
        return mainScope
    }
}
