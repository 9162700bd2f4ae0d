package us.zoom.apm.stats

import us.zoom.proguard.Logger

/** Runs app tasks so that a failing one is logged instead of crashing the app. */
object ZMStats {

    private const val TAG = "ZMStats"

    /** Runs [block], catching and logging anything it throws. */
    @JvmStatic
    fun runSafely(block: () -> Unit) {
        try {
            block()
        } catch (t: Throwable) {
            Logger.error(TAG, t, "runSafely: task failed")
        }
    }
}
