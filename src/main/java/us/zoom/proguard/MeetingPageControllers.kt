/*
 * Supplies the meeting UI's page controllers, all built on ZmPlainPageController, which answers
 * getContext with the context it was constructed with. MeetingSceneController keeps the pager's
 * scene list and selection in one StateFlow and mirrors whether the driver scene is selected into
 * a second StateFlow. Every change goes through select, so the two flows never disagree.
 * PrimarySceneController exposes the primary scene's route as a StateFlow and separately records
 * the route being shown.
 */
package us.zoom.proguard

import android.content.Context
import androidx.annotation.StringRes
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.businessline.meeting.business.page.root.scene.ZmMeetingScenePage
import us.zoom.component.businessline.meeting.business.page.root.scene.ZmPrimaryScenePage
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController

/** Controllers of the meeting's pages that hold no state of their own. */
open class ZmPlainPageController(private val appCtx: Context) : ZmAbsComposePageController() {
    override fun getContext(): Context = appCtx
}

class ZmBlankPageController(appCtx: Context) : ZmPlainPageController(appCtx)

class ZmMeetingControlPageController(appCtx: Context) : ZmPlainPageController(appCtx)

class ZmASLSceneController(appCtx: Context) : ZmPlainPageController(appCtx)

class ZmDriverSceneController(appCtx: Context) : ZmPlainPageController(appCtx)

class GallerySceneController(appCtx: Context) : ZmPlainPageController(appCtx)

/** The scenes the meeting shows, in pager order, and the one selected. */
data class MeetingSceneState(val scenes: List<String>, val selectedScene: String)

/**
 * The meeting's scenes: driver, primary and gallery, with the sign-language (ASL) scene after the
 * primary one while it is on. The primary scene is selected first; [switchScene] selects the next
 * scene in turn and a page the user settles on becomes the selected one.
 */
class MeetingSceneController(appCtx: Context) : ZmPlainPageController(appCtx) {
    /**
     * Starts with the three fixed scenes and primary selected. Only toggleAsl changes the list,
     * and only by adding or removing the ASL key, so the list is never empty and primary always
     * stays in it.
     */
    private val sceneState = MutableStateFlow(
        MeetingSceneState(
            listOf(
                ZmMeetingScenePage.getDriverSceneKey(),
                ZmMeetingScenePage.getPrimarySceneKey(),
                ZmMeetingScenePage.getGallerySceneKey(),
            ),
            ZmMeetingScenePage.getPrimarySceneKey(),
        ),
    )
    /**
     * Starts false to match the initial primary selection, and only select writes it.
     */
    private val driverExpanded = MutableStateFlow(false)

    fun observeSceneState(): StateFlow<MeetingSceneState> = sceneState

    /** True while the driver scene is the selected one. */
    fun observeDriverExpanded(): StateFlow<Boolean> = driverExpanded

    fun setActiveScene(scene: String) {
        // Keys not in the list are ignored, so the selection always names a listed scene.
        if (scene in sceneState.value.scenes) {
            select(sceneState.value.copy(selectedScene = scene))
        }
    }

    fun switchScene() {
        val state = sceneState.value
        // Wraps around: with [driver, primary, gallery] and primary selected, 1 + 1 = 2 gives
        // gallery, and from gallery (2 + 1) % 3 = 0 gives driver. The modulo never divides by zero
        // because the list is never empty.
        val next = (state.scenes.indexOf(state.selectedScene) + 1) % state.scenes.size
        select(state.copy(selectedScene = state.scenes[next]))
    }

    /** Adds the ASL scene after the primary one, or takes it away (selecting primary if it was selected). */
    fun toggleAsl() {
        val state = sceneState.value
        val asl = ZmMeetingScenePage.getAslSceneKey()
        val primary = ZmMeetingScenePage.getPrimarySceneKey()
        select(
            if (asl in state.scenes) {
                // Removing ASL while it is selected would leave the selection on an unlisted
                // scene, hence the fallback to primary.
                MeetingSceneState(state.scenes - asl, if (state.selectedScene == asl) primary else state.selectedScene)
            } else {
                // Inserts just after primary, so [driver, primary, gallery] becomes [driver,
                // primary, ASL, gallery], and the current selection is kept.
                val at = state.scenes.indexOf(primary) + 1
                state.copy(scenes = state.scenes.take(at) + asl + state.scenes.drop(at))
            },
        )
    }

    private fun select(state: MeetingSceneState) {
        // Both flows are written together here so that the driver flag always matches the scene
        // just set.
        sceneState.value = state
        driverExpanded.value = state.selectedScene == ZmMeetingScenePage.getDriverSceneKey()
    }
}

/** The primary scene's sub-scene route (the speaker page) and the route now shown, if any. */
class PrimarySceneController(appCtx: Context) : ZmPlainPageController(appCtx) {
    /**
     * Set once from the primary scene page's route; nothing in this class changes it afterwards.
     */
    private val route = MutableStateFlow(ZmPrimaryScenePage.getRoute())

    /**
     * Independent of route: it holds only what updateCurrentRoute was last told, and it is null
     * until then.
     */
    var currentRoute: String? = null
        private set

    fun routeFlow(): StateFlow<String> = route

    fun updateCurrentRoute(route: String?) {
        currentRoute = route
    }
}

/** What the tip page shows: the "connecting" text while the meeting is not yet connected. */
data class TipPageState(@StringRes val connectTip: Int? = null)
