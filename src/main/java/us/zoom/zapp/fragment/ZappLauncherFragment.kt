/*
 * Hosts the launcher page by passing each lifecycle callback to a lazily built
 * ZappLauncherComponent, which does the real work. onCreate binds the component to the activity's
 * view model provider and routes Back to exitLauncher. onCreateView puts a title bar on the
 * component's root view, and onViewCreated subscribes to error codes before it loads the start
 * page. onDestroy detaches the component. The start arguments, read from the fragment's arguments,
 * choose the first page and the app environment of the title bar.
 */
package us.zoom.zapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import us.zoom.proguard.ZappStartArguments
import us.zoom.proguard.ZappStartPageInfoProvider
import us.zoom.proguard.ZappTitleBarDataProvider
import us.zoom.uicommon.fragment.ZMFragment
import us.zoom.zapp.customview.titlebar.ZappTitleBarComponent
import us.zoom.zapp.data.ZappAppInst

/**
 * The launcher page: the launcher web app, in which the user finds, installs and opens apps. It is
 * opened with "ZAPP_START_ARGUMENTS" saying which page to show first.
 */
class ZappLauncherFragment : ZMFragment(), ZappStartPageInfoProvider {

    /**
     * Built on first use without locking; it is reached only from lifecycle callbacks, which run
     * on the main thread.
     */
    private val component by lazy(LazyThreadSafetyMode.NONE) { ZappLauncherComponent(this) }

    override fun getStartPageInfo(): ZappStartArguments? =
        arguments?.getParcelable<ZappStartArguments>("ZAPP_START_ARGUMENTS")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.onAttach(ViewModelProvider(requireActivity()))
        // Registered with this fragment as lifecycle owner, so the Back callback is active only
        // while the fragment is started and is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this) { component.exitLauncher() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        component.onCreateView(inflater, container, savedInstanceState).also {
            // Falls back to PT_INST when there are no start arguments or they name no environment.
            // The cast requires the component's root view to be a ViewGroup, or it throws
            // ClassCastException.
            ZappTitleBarComponent(this, getStartPageInfo()?.getAppInst() ?: ZappAppInst.PT_INST)
                .attachTitleBar(it as ViewGroup, ZappTitleBarDataProvider.createForLauncher())
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        component.onViewCreated()
        // Error codes the native core reports for the launcher.
        component.getLauncherCallback().getErrorCodeEvent().observeEvent(viewLifecycleOwner) {
            component.handleErrorCode(it)
        }
        // Runs after the observer is registered, so the observer is already in place if loading
        // reports an error.
        component.loadStartPage()
    }

    override fun onStart() {
        super.onStart()
        component.onStart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        component.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching in onDestroy pairs with the attach in onCreate, so the component stays bound
        // for the fragment's whole life, across view re-creations.
        component.onDetach(null)
    }

    /** Runs block in the view's lifecycle each time it is started, cancelled when it stops. */
    fun launchAndRepeatWithViewLifecycle(block: suspend CoroutineScope.() -> Unit) {
        // Must be called only while the view exists, because viewLifecycleOwner throws otherwise.
        // The outer coroutine ends when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, block)
        }
    }
}
