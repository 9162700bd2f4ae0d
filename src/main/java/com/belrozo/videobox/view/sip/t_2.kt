package com.belrozo.videobox.view.sip

/** A SIP list whose items are picked by position. */
open class t_2 {
    /** The position last picked, or -1. */
    var selectedPosition = -1
        private set

    companion object {
        @JvmStatic
        fun onPositionPicked(list: t_2, position: Int) {
            list.selectedPosition = position
        }
    }
}
