/*
 * Implements UniversalUiController by exposing the raise-hand and LTT UI APIs. Each one is backed
 * by a native wrapper object that is created on the first read of its property and reused
 * afterwards.
 */
package us.zoom.component.sdk.meetingsdk.scene.universalui

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.CoroutineScope
import us.zoom.component.sdk.meetingsdk.jni.universalui.ZmLTTUniversalUINative
import us.zoom.component.sdk.meetingsdk.jni.universalui.ZmRaiseHandUniversalUINative
import us.zoom.proguard.LttUniversalUi
import us.zoom.proguard.RaiseHandUniversalUi
import us.zoom.proguard.UniversalUiController

/**
 * Entry class for UI related APIs.
 */
@StabilityInferred(parameters = 0)
internal class ZmUniversalUICtrl(
    private val appCtx: Context,
    private val mainScope: CoroutineScope
): UniversalUiController {

    private val lttNative by lazy {
        ZmLTTUniversalUINative()
    }

    private val raiseHandNative by lazy {
        ZmRaiseHandUniversalUINative()
    }

    /**
     * Callers get the ZmRaiseHandUniversalUINative typed only as RaiseHandUniversalUi, so they see
     * just that interface's API.
     */
    override val raiseHand: RaiseHandUniversalUi
        get() = raiseHandNative
    /**
     * Same pattern as raiseHand: the LTT wrapper is built on first read.
     */
    override val ltt: LttUniversalUi
        get() = lttNative

    companion object {
        private const val TAG = "ZmUniversalUICtrl"
    }
}
