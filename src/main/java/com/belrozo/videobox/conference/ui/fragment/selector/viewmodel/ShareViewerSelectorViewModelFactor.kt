/*
 * A ViewModelProvider factory that returns a ShareViewerSelectorViewModel for any requested class.
 * It initialises the model with the activity when one is given and returns it uninitialised for a
 * null activity.
 */
package com.belrozo.videobox.conference.ui.fragment.selector.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import us.zoom.proguard.ShareViewerSelectorViewModel

class ShareViewerSelectorViewModelFactor(private val activity: FragmentActivity?) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ShareViewerSelectorViewModel().also { vm -> activity?.let { vm.initialize(it) } } as T
    }
}
