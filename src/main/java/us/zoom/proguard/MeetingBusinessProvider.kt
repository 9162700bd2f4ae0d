/*
 * Keeps one set of page controllers per meeting. MeetingBusinessProvider hands out the current
 * MeetingControllers, made on first use from the app context, and release ends it. Inside, each
 * controller is made on its first request and recorded, so release destroys only those that exist.
 * It then cancels the speaker container's scope and the meeting's own scope. The event bus and
 * lifecycle manager are made with MeetingControllers and shared by the controllers that take them.
 */
package us.zoom.proguard

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import us.zoom.component.businessline.meeting.business.controller.ZmMeetingTipPageController
import us.zoom.component.businessline.meeting.business.controller.root.ZmMeetingRootPageController
import us.zoom.component.businessline.meeting.events.ZmMeetingEventBus
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.component.features.speaker.di.ZmSpeakerDIContainer

/**
 * One meeting's page controllers, each made once, with the meeting's event bus and state. The
 * meeting modules ask for them under two sets of names (`blankPageController()` and
 * `blankController()` are the same controller).
 */
class MeetingControllers(private val appCtx: Context) {
    /**
     * SupervisorJob keeps one failing child from cancelling the others; Main.immediate runs work
     * at once when the caller is already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    val eventBus: MeetingEventBus = ZmMeetingEventBus()
    val lifecycleManager = MeetingLifecycleManager(eventBus, scope)
    private val speakerContainer = ZmSpeakerDIContainer()
    private val made = mutableListOf<ZmAbsComposePageController>()

    private val root by madeOnce { ZmMeetingRootPageController(eventBus, appCtx) }
    private val tip by madeOnce { ZmMeetingTipPageController(lifecycleManager, eventBus, appCtx) }
    private val blank by madeOnce { ZmBlankPageController(appCtx) }
    private val scene by madeOnce { MeetingSceneController(appCtx) }
    private val driver by madeOnce { ZmDriverSceneController(appCtx) }
    private val primary by madeOnce { PrimarySceneController(appCtx) }
    private val asl by madeOnce { ZmASLSceneController(appCtx) }
    private val gallery by madeOnce { GallerySceneController(appCtx) }
    private val control by madeOnce { ZmMeetingControlPageController(appCtx) }

    fun rootController() = root
    fun tipController() = tip
    fun blankPageController() = blank
    fun blankController() = blank
    fun meetingScenePageController() = scene
    fun driverController() = driver
    fun primaryController() = primary
    fun aslController() = asl
    fun galleryController() = gallery
    fun controlController() = control
    fun speakerController(): SpeakerPageController =
        speakerContainer.getSpeakerPageCtrl().also { if (it !in made) made += it }

    /**
     * lazy is synchronized by default, so two threads asking at once still make one controller and
     * record it once.
     */
    private fun <T : ZmAbsComposePageController> madeOnce(make: () -> T) = lazy { make().also { made += it } }

    /** Ends the meeting's pages: every controller made is destroyed and pending events dropped. */
    fun release() {
        // Controllers never requested were never made, so none is created just to be destroyed.
        made.forEach { it.destroyPage() }
        speakerContainer.getMainScope().cancel()
        scope.cancel()
    }
}

/** Gives the meeting modules the current meeting's controllers, made on first use. */
object MeetingBusinessProvider {
    private var current: MeetingControllers? = null

    /**
     * Synchronized with release, so two callers never make two sets and a release cannot
     * interleave with a first creation.
     */
    @Synchronized
    fun controllers(): MeetingControllers =
        current ?: MeetingControllers(AppContextHolder.getContext()).also { current = it }

    /** Releases the current meeting's controllers; the next call of [controllers] makes new ones. */
    @Synchronized
    fun release() {
        current?.release()
        // Cleared after release, so the next controllers() call starts a fresh set.
        current = null
    }
}

/** The same registry under the name the root page uses. */
object ControllerRegistry {
    /**
     * Forwards to the provider, so both names share one instance.
     */
    fun controllers(): MeetingControllers = MeetingBusinessProvider.controllers()
}
