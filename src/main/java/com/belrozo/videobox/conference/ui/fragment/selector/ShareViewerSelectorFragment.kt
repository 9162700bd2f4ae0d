/*
 * Hosts one child fragment in chosenViewContainer and swaps it between a share view and a
 * present-mode view based on the share type a selector view model emits. onViewCreated gets the
 * selector view model through a factory, creates a share source view model attached to the
 * activity, initializes the selector with the activity, then starts the observers. Two coroutines
 * run while the view is STARTED. One switches the child on each non-null share type, and the other
 * asks the selector to recompute the share type whenever the source's display flow emits.
 */
package com.belrozo.videobox.conference.ui.fragment.selector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belrozo.videobox.conference.ui.fragment.presentmode.fragment.PresentModeFragment
import com.belrozo.videobox.conference.ui.fragment.selector.viewmodel.ShareViewerSelectorViewModelFactor
import kotlinx.coroutines.launch
import us.zoom.ktx.viewLifecycleOwnerOrNull
import us.zoom.meeting.sharesource.viewmodel.ShareSourceViewModel
import us.zoom.proguard.Logger
import us.zoom.proguard.NormalShareType
import us.zoom.proguard.ShareViewFragment
import us.zoom.proguard.ShareViewerSelectorViewModel
import us.zoom.proguard.startSafeTransaction
import us.zoom.videomeetings.R

class ShareViewerSelectorFragment : Fragment() {

    companion object {
        private const val TAG = "ShareViewerSelectorFragment"
        fun newInstance() = ShareViewerSelectorFragment()
    }

    private var sourceViewModel: ShareSourceViewModel? = null
    private var selectorViewModel: ShareViewerSelectorViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.zm_fragment_present_selector_viewer_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment through ViewModelProvider, so the same instance is returned
        // across view recreation; the factory receives activity, which may be null.
        selectorViewModel = ViewModelProvider(this, ShareViewerSelectorViewModelFactor(activity))
            .get(ShareViewerSelectorViewModel::class.java)

        // Stays null when no activity is attached, and then the display collector below does
        // nothing.
        sourceViewModel = activity?.let {
            with(ShareSourceViewModel) { it.create() }.also { vm -> vm.attachOwner(it) }
        }
        activity?.let {
            selectorViewModel?.initialize(it)
        }
        // Runs last because the collectors read both view model fields.
        initObservers()
    }

    // Collects both flows on the view lifecycle while it is at least STARTED.
    private fun initObservers() {
        viewLifecycleOwnerOrNull()?.let { owner ->
            owner.lifecycleScope.launch {
                // repeatOnLifecycle cancels collection when the view drops below STARTED and
                // restarts it on return, so emissions while stopped are not handled.
                viewLifecycleOwnerOrNull()?.lifecycle?.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    selectorViewModel?.shareTypeFlow()?.collect { shareType ->
                        if (shareType != null) {
                            switchNormalShareType(shareType)
                        }
                    }
                }
            }
        }
        viewLifecycleOwnerOrNull()?.let { owner ->
            owner.lifecycleScope.launch {
                viewLifecycleOwnerOrNull()?.lifecycle?.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // The emitted value is ignored, and any emission triggers a refresh whose
                    // result arrives through shareTypeFlow.
                    sourceViewModel?.getDisplayFlow()?.collect {
                        selectorViewModel?.refreshShareType()
                    }
                }
            }
        }
    }

    private fun switchNormalShareType(shareType: NormalShareType) {
        Logger.e(TAG, "[switchNormalShareType] type:$shareType" );
        var fragment: Fragment? = null
        // Compared against the child already shown, so a repeated emission of the same type does
        // not recreate it.
        val currentFragment = childFragmentManager.findFragmentById(R.id.chosenViewContainer)

        when (shareType) {
            is NormalShareType.ShareView -> {
                if (currentFragment !is ShareViewFragment) {
                    fragment = ShareViewFragment.newInstance()
                }
            }
            is NormalShareType.PresentMode -> {
                if (currentFragment !is PresentModeFragment) {
                    fragment = PresentModeFragment.newInstance()
                }
            }
            else -> {}
        }
        fragment?.let { target ->
            startSafeTransaction {
                replace(R.id.chosenViewContainer, target, TAG)
            }
        }
    }
}
