/*
 * Keeps the launcher's state for the pages of one environment, with one holder per environment
 * returned by getInstance. The launcher page stores its context with setZappContext, after which
 * isLauncherReady and both context getters report it. launcherShownFlow holds the shown flag, and
 * contextFlow carries picked apps to whoever collects it.
 */
package us.zoom.zapp.viewmodel

import android.app.Activity
import java.util.EnumMap
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import us.zoom.proguard.Logger
import us.zoom.zapp.data.ZappAppInst
import us.zoom.zapp.protos.ZappProtos.ZappContext

/**
 * The launcher's state that the other pages of one environment read: the launcher's web-app
 * context, whether it is shown, and the contexts of the apps picked in it.
 */
class ZappExternalViewModel private constructor() {
    /**
     * Starts false; as a StateFlow it hands only the latest value to a new collector.
     */
    val launcherShownFlow = MutableStateFlow(false)

    /** Apps to open, as the launcher page picks them. */
    val contextFlow = MutableSharedFlow<ZappContext>(extraBufferCapacity = 16)
    /**
     * null until the first setZappContext; nothing here sets it back to null, so once ready the
     * launcher stays ready for this holder's life.
     */
    private var zappContext: ZappContext? = null

    fun isLauncherReady(): Boolean = zappContext != null

    fun setZappContext(ctx: ZappContext) {
        zappContext = ctx
    }

    fun getZappContext(): ZappContext? = zappContext

    /** The launcher app's own context; its container is the launcher page, not an app to open. */
    fun getCurrentZappContext(): ZappContext? = zappContext

    /** A disabled app, or one whose context came with an error, is not opened. */
    fun verifyZappContext(activity: Activity, ctx: ZappContext): Boolean = !ctx.isDisabled && ctx.errorCode == 0

    fun onDetailPageShown() {
        Logger.info(TAG, "detail page shown in ${zappContext?.appId}")
    }

    companion object {
        private const val TAG = "ZappExternalViewModel"
        private val instances = EnumMap<ZappAppInst, ZappExternalViewModel>(ZappAppInst::class.java)

        @JvmStatic
        fun getInstance(inst: ZappAppInst): ZappExternalViewModel = synchronized(instances) {
            instances.getOrPut(inst) { ZappExternalViewModel() }
        }
    }
}
