package com.belrozo.videobox.services

import androidx.lifecycle.ViewModel

/** The meeting screen's own state that other parts ask about: toolbar shown, editing. */
class ConfMainViewModel : ViewModel() {
    var isToolbarShowing = false
    var isInEdit = false
}
