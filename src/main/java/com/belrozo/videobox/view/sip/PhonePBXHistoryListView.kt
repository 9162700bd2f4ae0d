/*
 * A past-calls list view whose companion stops the pull-to-refresh indicator on its parent.
 */
package com.belrozo.videobox.view.sip

import android.content.Context
import android.widget.FrameLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** The list of past phone calls. */
open class PhonePBXHistoryListView(context: Context) : FrameLayout(context) {
    /**
     * The safe cast makes this do nothing unless the view's direct parent is a SwipeRefreshLayout.
     */
    companion object {
        /** A pull to refresh was handled: the refresh indicator around the list stops. */
        @JvmStatic
        fun onPullRefresh(target: PhonePBXHistoryListView) {
            (target.parent as? SwipeRefreshLayout)?.isRefreshing = false
        }
    }
}
