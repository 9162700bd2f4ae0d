package us.zoom.asyncview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import us.zoom.proguard.Logger

/**
 * Inflates layouts on a worker thread and hands each view to its callback on the main thread.
 * While a layout inflates, [currentLayoutId] gives its id on the worker thread, so views built
 * there can queue work for when the view is taken (ViewCacheManager.runOrQueueOnMain).
 */
class AsyncViewInflater(context: Context) {

    /** The inflater for the context last set; views inflated from now on get that context. */
    var inflater: LayoutInflater? = LayoutInflater.from(context).cloneInContext(context)
        private set

    private val mainHandler = Handler(Looper.getMainLooper())

    fun setContext(context: Context) {
        inflater = LayoutInflater.from(context).cloneInContext(context)
    }

    fun inflate(resId: Int, parent: ViewGroup?, callback: (View, Int, ViewGroup?) -> Unit) {
        val layoutInflater = inflater ?: return
        worker.execute {
            layoutId.set(resId)
            val view = try {
                layoutInflater.inflate(resId, parent, false)
            } catch (e: RuntimeException) {
                Logger.error(TAG, "inflate %d failed: %s", resId, e)
                null
            } finally {
                layoutId.remove()
            }
            if (view != null) {
                mainHandler.post { callback(view, resId, parent) }
            }
        }
    }

    companion object {
        private const val TAG = "AsyncViewInflater"

        private val layoutId = ThreadLocal<Int>()

        /** One worker for the process; a daemon, so it never keeps the process alive. */
        private val worker: ExecutorService = Executors.newSingleThreadExecutor { r ->
            Thread(r, "AsyncViewInflater").apply { isDaemon = true }
        }

        /** The id of the layout inflating on the calling thread; its value is null elsewhere. */
        @JvmStatic
        fun currentLayoutId(): ThreadLocal<Int>? = layoutId

        /**
         * Waits until the inflations queued so far have run (their callbacks are then posted to
         * the main thread). Returns false on timeout.
         */
        @JvmStatic
        fun awaitInflations(timeoutMs: Long): Boolean = try {
            worker.submit {}.get(timeoutMs, TimeUnit.MILLISECONDS)
            true
        } catch (e: Exception) {
            false
        }
    }
}
