package us.zoom.apm.stats

import kotlin.jvm.functions.Function0
import us.zoom.proguard.Logger

/** Runs app tasks so that a failing one is logged instead of crashing the app. */
object ZMStats {

    private const val TAG = "ZMStats"

    /** Runs [block], catching and logging anything it throws. */
    @JvmStatic
    fun runSafely(block: Function0<Unit>) {
        try {
            block.invoke()
        } catch (t: Throwable) {
            Logger.error(TAG, t, "runSafely: task failed")
        }
    }
}
