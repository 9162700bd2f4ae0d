/*
 * Exposes toolbar visibility as an observable StateFlow that starts hidden, plus a plain getter of
 * its value. isInEdit is a plain, unobserved flag.
 */
package com.belrozo.videobox.services

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** The meeting screen's own state that other parts ask about: toolbar shown, editing. */
class ConfMainViewModel : ViewModel() {
    val toolbarShowing = MutableStateFlow(false)
    val isToolbarShowing: Boolean get() = toolbarShowing.value
    var isInEdit = false
}
