/*
 * Adds an observeState extension that subscribes to a LiveData of ApiResponse values and routes
 * each emitted state to the handlers configured on a new MMApiRequest. The listener block runs
 * only once, before observation starts, so the handlers stay fixed for as long as the observer is
 * registered.
 */
package us.zoom.zmsg.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

inline fun <T> LiveData<ApiResponse<T>>.observeState(
    owner: LifecycleOwner,
    crossinline listener: MMApiRequest<T>.() -> Unit
) {
    // run invokes the listener with the new request as its receiver, letting it set handlers, and
    // then returns that same request.
    val next = MMApiRequest<T>().run {
        listener.invoke(this)
        this
    }
    val observer = Observer<ApiResponse<T>> { response ->
        when (response) {
            is Loading -> {
                next.onStart()
            }
            is Progress -> {
                next.onProgress(response.progress)
            }
            is Success -> {
                // onComplete fires before onSuccess or onEmpty here, and before onFailed below;
                // Loading and Progress never trigger it.
                next.onComplete()
                val data = response.data
                // A success without data is reported as empty
                if (data != null) {
                    next.onSuccess(data)
                } else {
                    next.onEmpty()
                }
            }

            is Failure -> {
                next.onComplete()
                // The response's message is passed in the parameter named methodName.
                next.onFailed.invoke(response.code, response.message, response.throwable)
            }
        }
    }

    // The observer is tied to the owner's lifecycle through LiveData.observe.
    this.observe(owner, observer)
}
