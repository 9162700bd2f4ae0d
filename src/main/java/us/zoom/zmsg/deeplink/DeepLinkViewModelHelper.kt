/*
 * Stores the key and result first, so onHandled can read both from the view model.
 */
package us.zoom.zmsg.deeplink

import android.os.Bundle

/** Keeps the result in the view model, then calls [onHandled]. */
fun handleFragmentResult(viewModel: DeepLinkViewModel, onHandled: () -> Unit, requestKey: String, result: Bundle) {
    viewModel.resultKey = requestKey
    viewModel.result = result
    onHandled()
}
