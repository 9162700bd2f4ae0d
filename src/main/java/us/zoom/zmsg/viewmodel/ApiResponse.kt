package us.zoom.zmsg.viewmodel

/** The state of an API request as a screen observes it (see observeState). */
sealed class ApiResponse<out T>

/** The request has started. */
object Loading : ApiResponse<Nothing>()

/** Part of the work is done; progress runs from 0 to 1. */
data class Progress(val progress: Float) : ApiResponse<Nothing>()

/** The request finished; null data means it found nothing. */
data class Success<out T>(val data: T?) : ApiResponse<T>()

/** The request failed; code is the server's error code when there is one. */
data class Failure(val code: Int?, val message: String, val throwable: Throwable) : ApiResponse<Nothing>()
