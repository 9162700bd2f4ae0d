/*
 * A voicemail list view whose companion stops the pull-to-refresh indicator on its parent.
 */
package com.belrozo.videobox.view.sip

import android.content.Context
import android.widget.FrameLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** The list of voicemails. */
open class PhonePBXVoiceMailListView(context: Context) : FrameLayout(context) {
    /**
     * Safe cast: without a SwipeRefreshLayout as direct parent, nothing happens.
     */
    companion object {
        /** A pull to refresh was handled: the refresh indicator around the list stops. */
        @JvmStatic
        fun onPullRefresh(target: PhonePBXVoiceMailListView) {
            (target.parent as? SwipeRefreshLayout)?.isRefreshing = false
        }
    }
}
