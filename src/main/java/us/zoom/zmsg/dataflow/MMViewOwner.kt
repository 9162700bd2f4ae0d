/*
 * Every task goes through postDelayed, which checks the lifecycle state first. The observer added
 * in init clears what is still pending at onDestroy, and reschedule removes a pending run before
 * posting again.
 */
package us.zoom.zmsg.dataflow

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Runs a view's tasks on [handler] (the main looper's when null) while [lifecycleOwner] lives: once
 * it is destroyed, the tasks still pending are removed and new ones are dropped.
 */
class MMViewOwner(lifecycleOwner: LifecycleOwner, handler: Handler?) {
    private val lifecycle = lifecycleOwner.lifecycle
    private val handler = handler ?: Handler(Looper.getMainLooper())

    init {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                this@MMViewOwner.handler.removeCallbacksAndMessages(this@MMViewOwner)
            }
        })
    }

    fun post(task: Runnable) {
        postDelayed(task, 0L)
    }

    fun postDelayed(task: Runnable, delayMillis: Long) {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        // Posted with this owner as token, so that onDestroy removes only this owner's tasks.
        handler.postAtTime(task, this, SystemClock.uptimeMillis() + delayMillis.coerceAtLeast(0L))
    }

    /** Runs the task after delayMillis, in place of its run still pending from this owner. */
    fun reschedule(task: Runnable, delayMillis: Long) {
        // Removes only pending runs of this same Runnable posted by this owner; without it the
        // task could run twice.
        handler.removeCallbacks(task, this)
        postDelayed(task, delayMillis)
    }
}
