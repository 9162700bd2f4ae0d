package com.belrozo.videobox.ptapp

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import us.zoom.proguard.Logger

/**
 * Stand-in for the native core's performance telemetry, which is not available here. Each mark is
 * logged and counted by name, so a run can show what was measured.
 */
object ZoomPerfTelemetryHelper {
    private const val TAG = "ZoomPerfTelemetryHelper"
    private val counts = ConcurrentHashMap<String, AtomicInteger>()

    /** Marks the start of sorting the chat list (the left bar). */
    @JvmStatic
    fun addSortLeftBarHandlerStart() {
        mark("sortLeftBarHandlerStart")
    }

    /** How many times the mark was made. */
    fun count(mark: String): Int = counts[mark]?.get() ?: 0

    private fun mark(name: String) {
        val n = counts.getOrPut(name) { AtomicInteger() }.incrementAndGet()
        Logger.d(TAG, "%s #%d", name, n)
    }
}
