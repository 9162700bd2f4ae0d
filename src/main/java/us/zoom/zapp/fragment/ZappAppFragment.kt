/*
 * Hosts an embedded app in a fragment and forwards each lifecycle callback to a ZappAppComponent,
 * which builds the content view that a title bar and an action sheet are then layered onto. Start
 * arguments read from the fragment arguments set the app instance. That instance picks the
 * title-bar data, the callback view model and whether a scene-switch listener is bound. While the
 * view is started, the view model emits video permission requests as a flow, and the permission
 * result callback answers them by switching video through the meeting service. Activity and
 * permission results not claimed here go to the shared file-chooser helper, which also serves web
 * file pickers.
 */
package us.zoom.zapp.fragment

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import app.ui.tasks.RunnableDispatcher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belrozo.videobox.SimpleActivity
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.launch
import us.zoom.libtools.core.MainThreadPoster
import us.zoom.module.api.IMainService
import us.zoom.module.api.meeting.IZmMeetingService
import us.zoom.proguard.AccessibilityUtils
import us.zoom.proguard.PermissionFactory
import us.zoom.proguard.SceneSwitchedListener
import us.zoom.proguard.SceneSwitcherHelper
import us.zoom.proguard.ZappFileChooserHelper
import us.zoom.proguard.ZappFragmentHost
import us.zoom.proguard.ZappInviteResultParser
import us.zoom.proguard.ZappStartArguments
import us.zoom.proguard.ZappStartPageHost
import us.zoom.proguard.ZappTitleBarDataProvider
import us.zoom.proguard.ZmModuleManager
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.fragment.ZMFragment
import us.zoom.zapp.customview.actionsheet.ZappActionSheetComponent
import us.zoom.zapp.customview.titlebar.ZappTitleBarComponent
import us.zoom.zapp.data.ZappAppInst
import us.zoom.zapp.viewmodel.ZappCallBackViewModel

class ZappAppFragment : ZMFragment(), ZappFragmentHost, ZappStartPageHost {
    
    companion object {
        private const val TAG = "ZappAppFragment"
        
        /**
         * The video action is carried only by these request codes, and both codes return early in
         * onRequestPermissionsResult, so no request using 4 or 5 ever reaches the file-chooser
         * helper.
         */
        private const val REQUEST_CODE_OPEN_VIDEO_PERMISSION = 4
        private const val REQUEST_CODE_CLOSE_VIDEO_PERMISSION = 5

        /** Moves accessibility focus up into the app's content, if it is still on screen. */
        @JvmStatic
        fun requestTitleFocus(fragment: ZappAppFragment) {
            // Does nothing when the content view group is missing or detached, so a call that
            // lands after the view is torn down moves no focus.
            val contentViewGroup = fragment.mainUIComponent.contentViewGroup
            (contentViewGroup?.takeIf { it.isAttachedToWindow }?.requestFocus(View.FOCUS_UP))
        }
    }
    
    /**
     * Assigned in onCreate only when the arguments carry it; getStartPageInfo, zappAppInst and
     * everything built from them throw UninitializedPropertyAccessException if it was never set.
     */
    private lateinit var zappStartArguments: ZappStartArguments
    
    /**
     * These lazies use no synchronization, so first access must happen on the main thread;
     * onCreate is where mainUIComponent is first created.
     */
    private val mainUIComponent by lazy(LazyThreadSafetyMode.NONE) {
        ZappAppComponent(this)
    }

    private val titleBarComponent by lazy(LazyThreadSafetyMode.NONE) {
        // Reads zappAppInst when first built, so it must not be touched before the start arguments
        // are set.
        ZappTitleBarComponent(this, zappAppInst)
    }

    private val actionSheetComponent by lazy(LazyThreadSafetyMode.NONE) {
        ZappActionSheetComponent(this)
    }

    private val sceneSwitchedListener by lazy(LazyThreadSafetyMode.NONE) {
        SceneSwitchedListener()
    }

    /**
     * Assigned in onCreate by initViewModel; initCallbackViewModelObserver reads it later in
     * onCreateView, so that order must hold.
     */
    lateinit var zappCallBackViewModel: ZappCallBackViewModel

    private fun bindSceneSwitchedListener(view: View) {
        // Only the conference instance listens for scene switches; if no switcher is found above
        // the view, nothing is registered.
        if (zappStartArguments.getAppInst() != ZappAppInst.CONF_INST) return
        SceneSwitcherHelper.findSceneSwitcher(view)?.addSceneSwitchedListener(this@ZappAppFragment, sceneSwitchedListener)
    }

    private fun disableFinishActivityByGesture() {
        (requireActivity() as? ZMActivity)?.disableFinishActivityByGesture(true)
    }

    private fun inflaterTitleBar() {
        // When IMainService is missing, the flag is false even inside a SimpleActivity, because
        // both checks sit behind the null test.
        val zappTitleBarDataProvider = if (zappAppInst == ZappAppInst.CONF_INST) {
            ZappTitleBarDataProvider.createForConf()
        } else {
            val mainService = ZmModuleManager.getInstance().getService(IMainService::class.java)
            // Opened from the settings "Apps" entry or hosted in a SimpleActivity
            val isLaunchFromSettings = mainService != null &&
                (mainService.queryIsLaunchFromSettingsByKey("Apps") || activity is SimpleActivity)
            ZappTitleBarDataProvider.createForMain(isLaunchFromSettings)
        }
        // Must run after mainUIComponent.onCreateView has built the content group; with no group,
        // no title bar is attached.
        mainUIComponent.contentViewGroup?.let {
            titleBarComponent.attachTitleBar(it, zappTitleBarDataProvider)
        }
    }

    private fun initActionSheetComponent() {
        actionSheetComponent.initialize()
    }

    private fun initCallbackViewModelObserver() {
        // Collection stops at onStop, restarts at onStart and ends for good when the view is
        // destroyed, so camera prompts are only issued while the view is visible.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                zappCallBackViewModel.requestVideoPermissionFlow().collect(::requestVideoPermission)
            }
        }
    }

    private fun initViewModel() {
        zappCallBackViewModel = ZappCallBackViewModel.getInstance(zappAppInst)
    }

    private fun requestVideoPermission(isOpen: Boolean) {
        // isOpen true sends code 4 and false sends code 5; onRequestPermissionsResult maps the
        // code back to the video action.
        zm_requestPermissions(
            arrayOf("android.permission.CAMERA"),
            if (isOpen) REQUEST_CODE_OPEN_VIDEO_PERMISSION else REQUEST_CODE_CLOSE_VIDEO_PERMISSION
        )
    }

    override fun fileChooserCallback(results: Array<out Uri>?) {
        ZappFileChooserHelper.getInstance().fileChooserCallback(results)
    }

    override fun fragment(): Fragment {
        return this
    }

    override fun getStartPageInfo(): ZappStartArguments {
        return zappStartArguments
    }

    /**
     * Recomputed from the start arguments on every read, so it follows zappStartArguments and
     * needs it to be set.
     */
    override val zappAppInst: ZappAppInst
        get() = getStartPageInfo().getAppInst()

    override fun getTitleBarBottom(): Int = titleBarComponent.getTitleBarBottom()

    override fun handleFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ) {
        // The helper is called only while the fragment is attached to an activity.
        activity?.let {
            ZappFileChooserHelper.getInstance().handleFileChooser(
                this@ZappAppFragment,
                PermissionFactory.getPermissions(),
                filePathCallback,
                fileChooserParams
            )
        }
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val activity = activity
        // A detached fragment or any non-OK result still calls the picker back with null, so a
        // pending web file request gets an answer.
        if (activity == null || resultCode != FragmentActivity.RESULT_OK) {
            fileChooserCallback(results = null)
            return
        }
        if (data != null) {
            // 1001: a selected meeting participant, 1002: a list of invited contacts
            when (requestCode) {
                1001 -> {
                    val selectedBuddyInfo = ZappInviteResultParser.parseSelectedBuddyInfo(data)
                    selectedBuddyInfo?.let {
                        mainUIComponent.sendAppInConf(it)
                    }
                }
                1002 -> {
                    val buddyMetaInfoList = ZappInviteResultParser.parseBuddyMetaInfoList(data)
                    buddyMetaInfoList?.let {
                        mainUIComponent.handleInvitePersons(it)
                    }
                }
            }
        }
        // Every OK result reaches the helper, including invite codes 1001 and 1002 and results
        // with null data.
        ZappFileChooserHelper.getInstance().onActivityResult(activity, requestCode, resultCode, data)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val startArguments =
            arguments?.getParcelable<ZappStartArguments>("ZAPP_START_ARGUMENTS")
        if (startArguments != null) {
            zappStartArguments = startArguments
        }
        // Only a ZMActivity host has finish gestures turned off; other hosts are left unchanged.
        disableFinishActivityByGesture()
        // The view model is fetched here, before the view exists, so the flow observer started in
        // onCreateView finds it set.
        initViewModel()
        mainUIComponent.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return mainUIComponent.onCreateView(inflater, container, savedInstanceState)
            .also {
                // These steps run after the component has created its view and before that view is
                // returned; the title bar needs the content group, and the observer needs
                // viewLifecycleOwner, which exists at this point.
                inflaterTitleBar()
                initActionSheetComponent()
                requestTitleFocus()
                mainUIComponent.attachHost(this@ZappAppFragment)
                initCallbackViewModelObserver()
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        mainUIComponent.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // View teardown is separate from onDestroy, since the view can be destroyed and recreated
        // while the fragment instance stays alive.
        mainUIComponent.onDestroyView()
    }

    fun onNewIntent(bundle: Bundle?) {
        // Only the component sees the new bundle; zappStartArguments is not replaced, so
        // zappAppInst keeps its value from onCreate.
        mainUIComponent.restoreStartArguments(bundle)
    }

    override fun onPause() {
        super.onPause()
        mainUIComponent.onPause()
    }
    
    override fun onRequestPermissionsResult(requestCode: Int, permissionArray: Array<out String>, grantResultArray: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissionArray, grantResultArray)
        val zoomMeetingUIService =
            ZmModuleManager.getInstance().getService(IZmMeetingService::class.java)
        if (requestCode == REQUEST_CODE_OPEN_VIDEO_PERMISSION) {
            // The loop stops at the first granted entry. With only CAMERA requested, code 4 with
            // [GRANTED] calls openOrCloseVideo(true), and [DENIED] does nothing. A null meeting
            // service also skips the call.
            for (index in permissionArray.indices) {
                if (grantResultArray[index] == PackageManager.PERMISSION_GRANTED) {
                    zoomMeetingUIService?.openOrCloseVideo(true)
                    break
                }
            }
            // Returning keeps video permission results away from the file-chooser helper.
            return
        } else if (requestCode == REQUEST_CODE_CLOSE_VIDEO_PERMISSION) {
            for (i in permissionArray.indices) {
                if (grantResultArray[i] == PackageManager.PERMISSION_GRANTED) {
                    zoomMeetingUIService?.openOrCloseVideo(false)
                    break
                }
            }
            return
        }
        // Any other request code is treated as the file-chooser helper's.
        ZappFileChooserHelper.getInstance()
            .onRequestPermissionsResult(this@ZappAppFragment, requestCode, permissionArray, grantResultArray)
    }

    override fun onResume() {
        super.onResume()
        mainUIComponent.onResume()
    }

    override fun onStart() {
        super.onStart()
        mainUIComponent.onStart()
    }

    override fun onStop() {
        super.onStop()
        mainUIComponent.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the created view to look up the scene switcher; the lookup depends on where this
        // view sits.
        bindSceneSwitchedListener(view)
    }

    fun requestTitleFocus() {
        // Nothing is posted when accessibility is off; otherwise the focus work is queued on the
        // main thread rather than run during the current callback.
        if (AccessibilityUtils.isAccessibilityEnabled(context)) {
            MainThreadPoster.post(RunnableDispatcher(this, 3))
        }
    }
}
