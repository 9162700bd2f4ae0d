package com.belrozo.videobox.conference.ui.fragment.presentmode.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.ShareInfoLabelWrapper
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.ShareInfoLabelViewModel.Companion.getOrCreate
import us.zoom.proguard.ShareUserInfoLabelIntent
import us.zoom.videomeetings.R

/** The share in present mode, with the label telling who shares or whom we wait for. */
class PresentModeFragment : Fragment() {
    private val labelWrapper = ShareInfoLabelWrapper(false) { getOrCreate() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        root.addView(TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            setText(R.string.zm_present_mode_title)
        })
        labelWrapper.createPanelView(context)?.let { root.addView(it) }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        labelWrapper.bindLifecycle(this)
        getOrCreate()?.sendIntent(ShareUserInfoLabelIntent.Start)
    }

    companion object {
        fun newInstance() = PresentModeFragment()
    }
}
