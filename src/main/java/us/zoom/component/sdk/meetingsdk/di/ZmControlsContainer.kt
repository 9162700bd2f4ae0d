/*
 * Builds the set of meeting controllers (audio, share, video, user and universal UI) that the
 * ControlsContainer interface exposes. Every controller receives the same application context and
 * coroutine scope passed to this container. Each one is created only when its matching override
 * property is first read, and later reads return that same instance.
 */
package us.zoom.component.sdk.meetingsdk.di

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.CoroutineScope
import us.zoom.component.sdk.meetingsdk.scene.universalui.ZmUniversalUICtrl
import us.zoom.component.sdk.meetingsdk.scene.user.ZmUserCtrl
import us.zoom.proguard.AudioControlApi
import us.zoom.proguard.AudioController
import us.zoom.proguard.ControlsContainer
import us.zoom.proguard.ShareController
import us.zoom.proguard.ShareControlApi
import us.zoom.proguard.UniversalUiController
import us.zoom.proguard.UserControlApi
import us.zoom.proguard.VideoController
import us.zoom.proguard.VideoControlApi

@StabilityInferred(parameters = 0)
internal class ZmControlsContainer(
    appCtx: Context,
    mainScope: CoroutineScope
) : ControlsContainer {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads on different threads still
     * construct one AudioController; the other four delegates behave the same way.
     */
    private val audioCtrl by lazy {
        AudioController(appCtx, mainScope)
    }
    private val shareCtrl by lazy {
        ShareController(appCtx, mainScope)
    }
    private val videoCtrl by lazy {
        VideoController(appCtx, mainScope)
    }
    private val userCtrl by lazy {
        ZmUserCtrl(appCtx, mainScope)
    }
    private val universalUICtrl by lazy {
        ZmUniversalUICtrl(appCtx, mainScope)
    }

    /**
     * Hands out the ZmUniversalUICtrl through the UniversalUiController interface; its own members
     * are also lazy.
     */
    override val universalUi: UniversalUiController
        get() = universalUICtrl

    override val shareControl: ShareControlApi
        get() = shareCtrl

    override val videoControl: VideoControlApi
        get() = videoCtrl

    override val userControl: UserControlApi
        get() = userCtrl

    override val audioControl: AudioControlApi
        get() = audioCtrl

    companion object {
        private const val TAG = "ZmControlsContainer"
    }
}
