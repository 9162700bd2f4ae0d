/*
 * Small shared helpers for Android code: a failed Result built from a message, a Boolean flow that
 * switches between two views, an error-detail formatter, and coroutine launchers tied to a
 * fragment's view lifecycle.
 */
package us.zoom.zmsg.util

import android.view.View

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * The message is wrapped in a plain Exception, so callers get it back through
 * exceptionOrNull()?.message.
 */
fun <T> Result.Companion.failure(msg: String): Result<T> {
    return Result.failure(Exception(msg))
}

/**
 * The call suspends for as long as the flow keeps emitting, and after each value exactly one of
 * the two views is visible.
 */
suspend inline fun Flow<Boolean>.bindVisibility(whenTrue: View, whenFalse: View) {
    collect {
        whenTrue.isVisible = it
        whenFalse.isVisible = !it
    }
}

/**
 * Each part that is present is prefixed with ", " and null parts are skipped. For example, code 5
 * with no message or exception gives ", errorCode = 5", and all nulls give an empty string.
 */
fun formatError(errorCode: Int?, errorMsg: String?, e: Throwable?): String {
    val sb = StringBuilder()
    if (errorCode != null) {
        sb.append(", errorCode = $errorCode")
    }
    if (errorMsg != null) {
        sb.append(", errorMsg = $errorMsg")
    }
    if (e != null) {
        sb.append(", exception = ${e.message}")
    }
    return sb.toString()
}

/**
 * The job is cancelled when the fragment's view is destroyed. Reading viewLifecycleOwner throws if
 * there is no view, so call this only while the view exists.
 */
fun Fragment.launchInViewScope(
    block: suspend CoroutineScope.() -> Unit
): Job {
    return viewLifecycleOwner.lifecycleScope.launch {
        block()
    }
}

/**
 * The form called with the fragment as an argument, e.g. `launchInViewScope(this) { }`. Its JVM
 * name differs because the extension above compiles to the same signature.
 */
@JvmName("launchInFragmentViewScope")
fun launchInViewScope(
    fragment: Fragment,
    block: suspend CoroutineScope.() -> Unit
): Job = fragment.launchInViewScope(block)
