/*
 * Each getter returns one lazily built instance, so all callers share the same scope, event bus
 * and controller; only the Context is fetched from AppContextHolder on every call.
 */
package us.zoom.component.features.speaker.di

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import us.zoom.component.features.speaker.events.ZmSpeakerEventBus
import us.zoom.proguard.AppContextHolder
import us.zoom.proguard.ISpeakerEventBus
import us.zoom.proguard.SpeakerPageController

/**
 * Dependency container of the speaker feature. It lazily creates and holds the
 * main `CoroutineScope`, the `EventBus` and the speaker page controller.
 */
class ZmSpeakerDIContainer {
    companion object {
        private const val TAG = "ZmSpeakerDIContainer"
    }

    /**
     * Renamed getter avoids a JVM signature clash with getMainScope().
     */
    @get:JvmName("lazyMainScope")
    private val mainScope by lazy { MainScope() }
    private val eventBus by lazy { ZmSpeakerEventBus() }
    @get:JvmName("lazySpeakerPageCtrl")
    private val speakerPageCtrl by lazy {

        // Going through getEventBus() creates the bus if still absent and hands the controller the
        // same instance other callers receive.
        SpeakerPageController(
            getEventBus(),
            getContext()
        )
    }

    fun getContext(): Context {
        return AppContextHolder.instance.getContext()
    }

    fun getMainScope(): CoroutineScope {
        return mainScope
    }

    fun getEventBus(): ISpeakerEventBus {
        return eventBus
    }

    fun getSpeakerPageCtrl(): SpeakerPageController {
        return speakerPageCtrl
    }
}
