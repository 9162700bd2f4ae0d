/*
 * Holds the shared dependencies of the meeting SDK: the application context, a main coroutine
 * scope, an observables container and the controls container. All except the context are built on
 * first access and then reused.
 */
package us.zoom.component.sdk.meetingsdk.di

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.CoroutineScope
import us.zoom.proguard.AppContextHolder
import us.zoom.proguard.ControlsContainer
import us.zoom.proguard.ObservablesContainer
import us.zoom.proguard.Observables
import xi.b0_2

@StabilityInferred(parameters = 0)
internal class ZmMeetingSDKDIContainer(
) {
    /**
     * Not cached: this reads AppContextHolder on every access, so it returns whatever context is held
     * at call time.
     */
    val appContext: Context
        get() = AppContextHolder.getContext()

    val mainScope: CoroutineScope by lazy {
        b0_2.b()
    }

    val observables: ObservablesContainer by lazy {
        Observables()
    }

    /**
     * Reads appContext and mainScope at first access, so the controllers keep the context held at
     * that moment.
     */
    val controlsContainer: ControlsContainer by lazy {
        ZmControlsContainer(
            appContext,
            mainScope
        )
    }

    companion object {
        private const val TAG = "ZmMeetingSDKDIContainer"
    }
}
