/*
 * Runs a smart-summary chat app as a web view inside a bottom-sheet dialog. It reads launch
 * options from the fragment arguments, builds the title bar, and gives screen readers actions that
 * expand, collapse or hide the sheet. onCreateView reads the arguments and finds the views.
 * onViewCreated registers this object with zappLogic and asks for a context, either as a launcher
 * or as a pending callback. onViewReady observes view-model LiveData that closes the dialog,
 * reloads a web view or applies a context. setBottomSheetBehavior does nothing until onCreateView
 * has found the pull bar; its callback announces each state change and relabels the pull-bar
 * actions, and release removes that callback.
 */
package us.zoom.zapp.chatapp.smartsummary

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import unnamed.PlatformHelpers
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.module.data.model.ZmChatAppModel
import us.zoom.proguard.AccessibilityUtils
import us.zoom.proguard.BaseZappChatAppUI
import us.zoom.proguard.ErrorLogger
import us.zoom.proguard.ImageLoader
import us.zoom.proguard.JsInterfaceFactory
import us.zoom.proguard.LogicBase
import us.zoom.proguard.Logger
import us.zoom.proguard.DrawableImageSpan
import us.zoom.proguard.StringUtils
import us.zoom.proguard.ViewTextUtils
import us.zoom.proguard.ToastUtils
import us.zoom.proguard.ZappChatAppDataViewModel
import us.zoom.proguard.ZappChatAppHelper
import us.zoom.proguard.ZappChatAppViewModel
import us.zoom.proguard.ZappEvent
import us.zoom.proguard.ZappManager
import us.zoom.proguard.ZappContainerManager
import us.zoom.proguard.ZmPmcChatHelper
import us.zoom.proguard.ZappWebViewState
import us.zoom.videomeetings.R
import us.zoom.zapp.data.ZappAppInst
import us.zoom.zapp.internal.jni.chatapp.ZappChatAppNativeCall
import us.zoom.zapp.protos.ZappProtos

class IMSmartSummaryUI(fragment: DialogFragment, inst: ZappAppInst) :
    BaseZappChatAppUI<DialogFragment>(fragment, inst), LogicBase, ZappContainerManager.ZappContainerListener {
    /**
     * These fields are filled from the fragment arguments in onCreateView, and all keep these
     * defaults when the fragment has no arguments.
     */
    private var inputText : String? = null
    private var isThread : Boolean = false
    private var targetUrl : String? = null
    private var title : String? = null
    private var isApp : Boolean = false

    /**
     * Stays 0, which getSummaryType then returns, when there are no arguments.
     */
    private var chatType : Int = 0

    private var isLauncherApp: Boolean = false
    /**
     * A value of 1 adds the free-trial badge after the title in applyTitleWithBadge; any other
     * value leaves the title as plain text.
     */
    private var webViewTitleIconType : Int = 0

    /**
     * Supplies the icon path in onCreateView and the pending-callback key in onViewCreated; when
     * it is null, both steps are skipped.
     */
    private var chatAppData: ZmChatAppModel.Data? = null

    private var titleView : AppCompatTextView? = null
    private var iconView : ImageView? = null
    private var rootContainer: ViewGroup? = null
    private var pullBarContainer: LinearLayoutCompat? = null
    /**
     * Both ids come from ViewCompat.addAccessibilityAction in setBottomSheetBehavior and stay 0
     * until then; announceSheetState reuses them to replace each action's label and target state.
     */
    private var fullscreenActionId = 0
    private var hideActionId = 0

    /**
     * Set only by setBottomSheetBehavior. While it is null, every state change below is a no-op
     * because each one goes through a safe call.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<out ViewGroup>? = null


    /**
     * The command ignores its view and arguments and only moves the sheet to targetState through
     * onSheetActionPerformed.
     */
    private fun createAccessibilityAction(targetState: Int) : AccessibilityViewCommand =
        AccessibilityViewCommand { view, args -> onSheetActionPerformed(this, targetState, view, args) }

    /**
     * Called on every state change by bottomSheetCallback. It returns early without a root
     * container or an activity, or when accessibility is off. Expanded and collapsed announce the
     * new state and the mode, joined with ", ", then relabel the pull-bar actions so the toggle
     * points the opposite way. Hidden only announces, and other states such as dragging or
     * settling do nothing.
     */
    private fun announceSheetState(state: Int) {
        if(rootContainer == null || fragment.activity == null || !AccessibilityUtils.isAccessibilityEnabled(fragment.context)) return
        when(state) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                if(rootContainer != null) {
                    announceForAccessibility(
                        PlatformHelpers.appendAndBuild(
                            StringBuilder().append(fragment.getString(R.string.zm_ax_smart_summary_expanded_580495))
                                .append(", ")
                                .append(fragment.getString(R.string.zm_ax_smart_summary_expanded_fullscreen_state_580495)),
                            ", ",
                            fragment.getString(R.string.zm_ax_smart_summary_mode_580495, title)
                        )
                    )
                }
                pullBarContainer?.let {
                    // In the expanded state fullscreenActionId carries the expand/collapse toggle,
                    // here pointing at collapsed. hideActionId always hides the sheet.
                    setAccessibilityAction(it, fullscreenActionId, fragment.getString(R.string.zm_ax_smart_summary_make_halfscreen_580495, title), BottomSheetBehavior.STATE_COLLAPSED)
                    setAccessibilityAction(it, hideActionId, fragment.getString(R.string.zm_ax_smart_summary_hide_580495, title), BottomSheetBehavior.STATE_HIDDEN)
                }
            }
            BottomSheetBehavior.STATE_COLLAPSED -> {
                if(rootContainer != null) {
                    announceForAccessibility(
                        PlatformHelpers.appendAndBuild(
                            StringBuilder().append(fragment.getString(R.string.zm_ax_smart_summary_collapsed_580495))
                                .append(", ")
                                .append(fragment.getString(R.string.zm_ax_smart_summary_expanded_halfscreen_state_580495)),
                            ", ",
                            fragment.getString(R.string.zm_ax_smart_summary_mode_580495, title)
                        )
                    )
                }
                // This mirrors the expanded branch, with the toggle now leading to the expanded
                // state.
                pullBarContainer?.let {
                    setAccessibilityAction(it, fullscreenActionId, fragment.getString(R.string.zm_ax_smart_summary_make_fullscreen_580495, title), BottomSheetBehavior.STATE_EXPANDED)
                    setAccessibilityAction(it, hideActionId, fragment.getString(R.string.zm_ax_smart_summary_hide_580495, title), BottomSheetBehavior.STATE_HIDDEN)
                }
            }
            BottomSheetBehavior.STATE_HIDDEN -> {
                // This branch bypasses announceForAccessibility, so the root's content description
                // and focus are not set here, and the pull-bar actions are not relabelled.
                AccessibilityUtils.announce(rootContainer, R.string.zm_ax_smart_summary_hidden_state_580495)
            }
        }
    }

    /**
     * Clears the touch listener from configureWebView so swipes stop moving the sheet, and removes
     * the sheet callback after super.release so state changes are no longer announced.
     */
    override fun release() {
        val currentWebView = containerManager?.currentWebView?.webView
        currentWebView?.setOnTouchEventListener(null)
        super.release()
        bottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback)
    }

    override fun configureWebView(webView: ZmSafeWebView, url: String?) {
        webView.background = fragment.context?.getDrawable(R.drawable.zm_zapp_webview_bg)
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.setJsInterface(JsInterfaceFactory.createInterface())
        webView.setOnTouchEventListener(object : ZmSafeWebView.OnTouchEventListener {
            override fun getSlideThreshold(): Int {
                return ZmSafeWebView.OnTouchEventListener.DEFAULT_THRESHOLD_DP
            }

            // Swiping down collapses the expanded sheet, or hides the collapsed one
            override fun onSlideDown() {
                // Collapsing happens only when webView.isScrolled() is false; a collapsed sheet is
                // hidden whatever the scroll state.
                if(!webView.isScrolled() && bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                } else if(bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                }
            }

            override fun onSlideUp() {
                // Swiping up only expands a collapsed sheet; an expanded or hidden sheet stays as
                // it is.
                if(bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED) bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        })
    }

    /**
     * Every one of the three dependencies must be set: if any is null, the problem is reported and
     * nothing is observed. The input text (null becomes empty) and the thread flag are pushed into
     * the data view model before its events are observed.
     */
    private fun observeChatAppData() {
        if(viewModelProvider == null || zappLogic == null || containerManager == null) {
            ErrorLogger.report(IllegalArgumentException("mProvider, mZappImpl or mContainerManager is null"))
            return
        }
        val dataViewModel = viewModelProvider?.get(ZappChatAppDataViewModel::class.java)
        dataViewModel?.setInputText(StringUtils.nullToEmpty(inputText))
        dataViewModel?.setThread(isThread)
        dataViewModel?.chatAppLiveData?.observe(fragment.viewLifecycleOwner,
            Observer<ZappEvent<String>> { content ->
                if ("closeModal" == content?.content) {
                    // A "closeModal" event from the chat app closes the dialog, even when state
                    // has already been saved.
                    fragment.dismissAllowingStateLoss()
                }
            })

        val viewModel = viewModelProvider?.get(ZappChatAppViewModel::class.java)
        viewModel?.let {
            viewModel.webViewLiveData.observe(fragment.viewLifecycleOwner,
                Observer<ZappWebViewState> { value: ZappWebViewState ->
                    if (value.state == 0) return@Observer
                    val webView = containerManager?.getZappWebView(value.targetId)
                    val currentUrl = webView?.webView?.originalUrl
                    if (!StringUtils.isEmpty(currentUrl)) {
                        webView?.loadUrl(currentUrl!!)
                    } else if (webView != null) {
                        webView.webView?.reload()
                    }
                })
            viewModel.contextLiveData.observe(fragment.viewLifecycleOwner, { value ->
                var ctx = value
                // A non-empty targetUrl replaces the home URL in a rebuilt copy of the context;
                // otherwise the context is applied unchanged.
                if (!StringUtils.isEmpty(targetUrl)) {
                    ctx = value.toBuilder().setHomeUrl(targetUrl).build()
                }
                applyContext(ctx)
            })
        }
    }

    /**
     * Runs posted from setTitleText. The badge span covers only the last character of the suffixed
     * title; for example, if the text is 9 characters long, the span covers index 8 to 9. It
     * applies only when the type is 1 and the drawable loads; otherwise the plain title from
     * setTitleText stays. The content description then joins the title and the badge text with a
     * space.
     */
    private fun applyTitleWithBadge(baseTitle: String?, ui: IMSmartSummaryUI, view: AppCompatTextView) {
        val spannable = SpannableString(ViewTextUtils.appendSuffix(baseTitle, "  "))
        if (ui.webViewTitleIconType == 1) {
            val badgeDrawable =
                ui.fragment.context?.getDrawable(R.drawable.zm_badge_free_trial)
            val badgeText = ui.fragment.context?.getString(R.string.zm_free_trial_560850)
            badgeDrawable?.let {
                it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
                val imageSpan = DrawableImageSpan(it)
                spannable.setSpan(
                    imageSpan,
                    spannable.length - 1,
                    spannable.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                view.text = spannable
                view.contentDescription = "$baseTitle $badgeText"
            }
        }
    }

    /**
     * Null or empty text leaves the current title untouched. The badge step is posted, so it runs
     * after the plain text has been set.
     */
    private fun setTitleText(view: AppCompatTextView?, text: String?) {
        if(view == null || StringUtils.isEmpty(text)) return
        view.text = text
        view.contentDescription = text
        view.isFocusableInTouchMode = true
        view.post { applyTitleWithBadge(text, this, view) }
    }

    private val bottomSheetCallback : BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            announceSheetState(newState)
        }

        // Nothing happens during a drag; only state changes are announced.
        override fun onSlide(bottomSheet: View, slideOffset: Float) {

        }
    }

    /**
     * Sets the text as the root's content description, moves focus to the root, and sends a focus
     * event DELAY_MS (200 ms) later. It uses the same early-return guards as announceSheetState.
     */
    private fun announceForAccessibility(text : String) {
        if(rootContainer == null || fragment.activity == null || !AccessibilityUtils.isAccessibilityEnabled(fragment.context)) return
        rootContainer?.let {
            it.contentDescription = text
            it.isFocusableInTouchMode = true
            it.requestFocus()
            AccessibilityUtils.sendFocusEventDelayed(rootContainer, DELAY_MS)
        }
    }

    /**
     * replaceAccessibilityAction keeps actionId but swaps its label and command, so the id must
     * already come from setBottomSheetBehavior.
     */
    private fun setAccessibilityAction(view: View, actionId: Int, label: String, targetState: Int) {
        ViewCompat.replaceAccessibilityAction(
            view,
            AccessibilityNodeInfoCompat.AccessibilityActionCompat(actionId, null),
            label,
            createAccessibilityAction(targetState)
        )
    }


    private fun onSheetActionPerformed(
        ui: IMSmartSummaryUI,
        targetState: Int,
        view: View,
        args: AccessibilityViewCommand.CommandArguments?
    ): Boolean {
        // Reports the action as handled even when no behavior has been set and the assignment does
        // nothing.
        ui.bottomSheetBehavior?.state = targetState
        return true
    }

    /**
     * Returns without storing the behavior while pullBarContainer is null. The first labels assume
     * a collapsed start: the toggle makes the sheet full screen, and the second action hides it.
     */
    fun setBottomSheetBehavior(behavior: BottomSheetBehavior<out ViewGroup>?) {
        if(pullBarContainer == null) return
        bottomSheetBehavior = behavior
        fullscreenActionId = ViewCompat.addAccessibilityAction(
            pullBarContainer!!,
            fragment.getString(R.string.zm_ax_smart_summary_make_fullscreen_580495, title),
            createAccessibilityAction(BottomSheetBehavior.STATE_EXPANDED)
        )
        hideActionId = ViewCompat.addAccessibilityAction(
            pullBarContainer!!,
            fragment.getString(R.string.zm_ax_smart_summary_hide_580495, title),
            createAccessibilityAction(BottomSheetBehavior.STATE_HIDDEN)
        )
        bottomSheetBehavior?.addBottomSheetCallback(bottomSheetCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragment.arguments?.let {
            inputText = it.getString("inputText", "")
            isThread = it.getBoolean("isThread", false)
            targetUrl = it.getString("targetUrl", null)
            title = it.getString("title", null)
            // Unlike the other boolean options, "app" defaults to true when the key is missing.
            isApp = it.getBoolean("app", true)
            // When persistent meeting chat is enabled, chatType is 36 whatever isGroup says. Otherwise it is
            // 12 for groups and 11 for the rest. getSummaryType returns this value.
            chatType = if(ZmPmcChatHelper.getInstance().isPmcChatEnabled()) 36
            else if(it.getBoolean("isGroup", false)) 12
            else 11
            webViewTitleIconType = it.getInt("webViewTitleIconType", 0)
            isLauncherApp = it.getBoolean("isLauncherApp", false)
            // This is null when no "data" entry is present.
            chatAppData = it.getSerializable("data") as ZmChatAppModel.Data?
        }
        val view = super.onCreateView(inflater, container, savedInstanceState)
        titleBarContainer?.addView(inflater.inflate(R.layout.zm_smart_summary_titlebar, container, false))
        titleView = view.findViewById(R.id.tvSummaryTitle)
        iconView = view.findViewById(R.id.iv_icon)
        rootContainer = view.findViewById(R.id.zapp_common_root)
        pullBarContainer = view.findViewById(R.id.pull_bar_container)
        // Without an icon path, iconView keeps whatever its layout sets.
        chatAppData?.iconPath?.let { iconPath ->
            ImageLoader.getInstance().loadImage(iconView, iconPath, -1, R.drawable.ic_zoom_iq_summary)
        }
        setTitleText(titleView, title)
        fragment.context?.let {
            // mutate() gives each drawable its own state, so the tints below do not change other
            // users of the same resource.
            val bgDrawable = it.getDrawable(R.drawable.zm_bottom_draggable_view_bg)?.mutate()
            val barDrawable = it.getDrawable(R.drawable.zm_bottom_draggable_pull_bar_bg)?.mutate()
            bgDrawable?.let { drawable: Drawable ->
                DrawableCompat.setTint(drawable, it.getColor(R.color.zm_v2_summary_title_bg))
                view.background = drawable
            }
            barDrawable?.let { drawable: Drawable ->
                DrawableCompat.setTint(drawable, it.getColor(R.color.zm_v2_bottom_drag_view_bar_bg))
                view.findViewById<ImageView>(R.id.pullBar)?.background = drawable
            }
        }
        return view
    }

    /**
     * Hides the progress bar, after logging, by setting its visibility to GONE.
     */
    override fun hideProgressBar() {
        Logger.e(TAG, "endProgressBar")
        progressBar?.visibility = View.GONE
    }

    override fun bindProvider(provider: ViewModelProvider) {
        super.bindProvider(provider)
        // The native binding comes after super, and unbindProvider undoes the two steps in reverse
        // order.
        ZappChatAppNativeCall.getInstance().bindViewModelProvider(provider)
    }

    override fun applyContext(
        context: ZappProtos.ZappContext?
    ) {
        // Each new context sets the title again, and the title view is hidden when the title is
        // empty.
        titleView?.let {
            setTitleText(it, title)
            it.visibility = if (!StringUtils.isEmpty(title)) View.VISIBLE else View.GONE
        }
        super.applyContext(context)
    }

    override fun closeSheet() {
        fragment.dismissAllowingStateLoss()
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        // Runs only on first creation: on a restore, no listeners are registered and no context is
        // requested.
        if(savedInstanceState != null) return
        zappLogic?.let {
            it.addWebViewListener(this)
            it.isKeepAlive = true
            it.addLogicListener(this)
            it.setContainerListener(this)
        }
        viewModelProvider?.let {
            val viewModel = it.get(ZappChatAppViewModel::class.java)
            // A launcher app asks the common module for its context, passing 1 when persistent
            // meeting chat is enabled and 0 otherwise. Other apps register the view model as a
            // pending callback, which is skipped when the key is null.
            if(isLauncherApp) {
                ZappManager.getInstance().getCommonModule()?.let { commonZappModule ->
                    commonZappModule.getCommonZapp()
                        .getZappLauncherContext(if (ZmPmcChatHelper.getInstance().isPmcChatEnabled()) 1 else 0, viewModel)
                }
            } else {
                chatAppData?.let { data ->
                    ZappChatAppHelper.getPendingKey(appInst, data)?.let { key ->
                        ZappManager.get(appInst).addPendingCallbackUI(key,
                            viewModel
                        )
                    }
                }
            }
        }
    }

    /**
     * Shows the toast and then closes the dialog.
     */
    override fun showUnknownError() {
        ToastUtils.show(R.string.zm_alert_unknown_error, Toast.LENGTH_LONG)
        fragment.dismissAllowingStateLoss()

    }

    override fun showProgressBar() {
        Logger.e(TAG, "startProgressBar")
        progressBar?.visibility = View.VISIBLE
    }

    override fun unbindProvider(provider: ViewModelProvider?) {
        ZappChatAppNativeCall.getInstance().unbindViewModelProvider()
        super.unbindProvider(provider)
    }

    /**
     * Returns the value chosen in onCreateView: 36, 12, 11, or 0 when there were no arguments.
     */
    override fun getSummaryType(): Int {
        return chatType
    }

    override fun onCancel() {
        fragment.dismissAllowingStateLoss()
    }

    override fun onViewReady() {
        super.onViewReady()
        // The observers are attached only after super.onViewReady has run.
        observeChatAppData()
    }

    companion object {
        const val TAG = "IMSmartSummaryUI"

        /**
         * The delay, in milliseconds, before announceForAccessibility sends its focus event.
         */
        private const val DELAY_MS = 200L
    }
}
