package us.zoom.zmsg.viewmodel

/**
 * Every handler defaults to a no-op, so callers set only the ones they need.
 */
class MMApiRequest<T> {
    var onStart: () -> Unit = {}
    var onProgress: (progress: Float) -> Unit = {}
    var onSuccess: (result: T) -> Unit = {}
    var onEmpty: () -> Unit = {}
    var onFailed: (code: Int?, methodName: String, cause: Throwable) -> Unit = { _, _, _ -> }
    var onComplete: () -> Unit = {}
}
