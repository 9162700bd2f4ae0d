/*
 * Runs a page controller's start and stop hooks once per cycle, tracked by a flag. It also owns a
 * main-thread coroutine scope that is made on first use and ends with the cycle.
 */
package us.zoom.component.clientbase.uicore.compose

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Base of the controllers behind the Compose pages. A controller is created with its first page
 * ([createPage] runs [onCreatePage] once, however many pages share it) and lives until
 * [destroyPage], which cancels [lifecycleScope]. A controller created again gets a new scope.
 */
abstract class ZmAbsComposePageController {
    private var scope: CoroutineScope? = null
    private var created = false

    /** Runs on the main thread, at once when already there; cancelled by [destroyPage]. */
    val lifecycleScope: CoroutineScope
        get() = scope ?: CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate).also { scope = it }

    abstract fun getContext(): Context

    open fun onCreatePage() {}

    open fun onDestroyPage() {}

    fun createPage() {
        if (!created) {
            created = true
            onCreatePage()
        }
    }

    fun destroyPage() {
        if (created) {
            created = false
            onDestroyPage()
        }
        // The scope is cancelled even when the controller was never started, since lifecycleScope
        // can be read without createPage.
        scope?.cancel()
        scope = null
    }
}
