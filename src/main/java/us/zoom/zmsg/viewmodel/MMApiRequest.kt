/*
 * Collects one callback per request stage, and each one defaults to a no-op, so a stage the caller
 * never sets is silently ignored. Each handler can be set by assigning the property or by calling
 * the function of the same name, which is how the receiver block passed to observeState fills it
 * in.
 */
package us.zoom.zmsg.viewmodel

class MMApiRequest<T> {
    var onStart: () -> Unit = {}
    var onProgress: (progress: Float) -> Unit = {}
    var onSuccess: (result: T) -> Unit = {}
    var onEmpty: () -> Unit = {}
    /**
     * The code is nullable, so failure handlers must accept a missing code.
     */
    var onFailed: (code: Int?, methodName: String, cause: Throwable) -> Unit = { _, _, _ -> }
    var onComplete: () -> Unit = {}

    /** The builder forms of the handlers: `onSuccess { }` sets onSuccess, and so on. */
    fun onStart(block: () -> Unit) {
        onStart = block
    }

    fun onProgress(block: (progress: Float) -> Unit) {
        onProgress = block
    }

    fun onSuccess(block: (result: T) -> Unit) {
        onSuccess = block
    }

    fun onEmpty(block: () -> Unit) {
        onEmpty = block
    }

    fun onFailed(block: (code: Int?, methodName: String, cause: Throwable) -> Unit) {
        onFailed = block
    }

    fun onComplete(block: () -> Unit) {
        onComplete = block
    }
}
