package us.zoom.zapp.fragment

import androidx.lifecycle.Observer

// Adapts a plain function to a LiveData observer
internal class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?> {

    /**
     * Every value, null included, is passed to the function without filtering.
     */
    override fun onChanged(t: Any?) = function.invoke(t)
}
