/*
 * Builds one FrameLayout with a centred title and, when the wrapper supplies one, the share-info
 * panel, then drives the label from two sources tied to the activity. Each emission of the
 * activity's ShareSourceViewModel display flow sends Start to the label's view model. Each
 * toolbarShowing value goes to the label's command delegate. Both collections run in the view
 * lifecycle scope, so they stop when the view is destroyed and start again with a new view.
 */
package com.belrozo.videobox.conference.ui.fragment.presentmode.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.ShareInfoLabelWrapper
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.ShareInfoLabelViewModel.Companion.getOrCreate
import com.belrozo.videobox.services.ConfMainViewModel
import kotlinx.coroutines.launch
import us.zoom.meeting.sharesource.viewmodel.ShareSourceViewModel
import us.zoom.proguard.ShareUserInfoLabelIntent
import us.zoom.videomeetings.R

/**
 * The share in present mode, with the label telling who shares or whom we wait for: it starts over
 * with each share the meeting displays, and hides while the meeting's toolbar shows.
 */
class PresentModeFragment : Fragment() {
    /**
     * getOrCreate is passed as a lambda, so the label's view model is looked up when the wrapper
     * needs it rather than at construction.
     */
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
        val activity = requireActivity()
        viewLifecycleOwner.lifecycleScope.launch {
            with(ShareSourceViewModel) { activity.create() }.getDisplayFlow().collect {
                getOrCreate()?.sendIntent(ShareUserInfoLabelIntent.Start)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // toolbarShowing is a StateFlow, so the delegate first receives the current value and
            // the label matches the toolbar at once.
            ViewModelProvider(activity)[ConfMainViewModel::class.java].toolbarShowing.collect { visible ->
                labelWrapper.runOnConfCommandDelegate { onToolbarVisibilityChanged(visible) }
            }
        }
    }

    companion object {
        fun newInstance() = PresentModeFragment()
    }
}
