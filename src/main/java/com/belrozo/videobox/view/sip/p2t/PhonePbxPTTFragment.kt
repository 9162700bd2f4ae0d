package com.belrozo.videobox.view.sip.p2t

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.bridge.ActionDispatcher
import us.zoom.uicommon.fragment.ZMFragment

/** The push-to-talk channels screen of the phone tab; it can be pulled to refresh. */
class PhonePbxPTTFragment : ZMFragment() {
    var refreshLayout: SwipeRefreshLayout? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = SwipeRefreshLayout(inflater.context)
        layout.setOnRefreshListener(ActionDispatcher(this, 0))
        refreshLayout = layout
        return layout
    }

    override fun onDestroyView() {
        refreshLayout = null
        super.onDestroyView()
    }

    companion object {
        /** A pull to refresh is done: the refresh indicator stops. */
        @JvmStatic
        fun onPullRefresh(fragment: PhonePbxPTTFragment) {
            fragment.refreshLayout?.isRefreshing = false
        }
    }
}
