/*
 * Shows a web-based app summary for an SMS conversation inside a draggable bottom sheet dialog.
 * Fragment arguments are read before the view is built, and then the title bar, icon and tinted
 * sheet backgrounds are set up. On a fresh start it registers itself as the UI, action and
 * container callback and requests an app context built from the serialized context data. Once the
 * host passes in the bottom sheet behavior, pull-bar accessibility actions and web view swipes
 * move the sheet between collapsed, expanded and hidden, and each state change is announced when
 * accessibility is on. Close, dismiss and error callbacks, and a "closeModal" action event, all
 * dismiss the fragment allowing state loss.
 */
package us.zoom.zapp.phoneapp.sms

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.bottomsheet.BottomSheetBehavior

import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.module.data.model.ZmPhoneAppModel
import us.zoom.proguard.AccessibilityUtils
import us.zoom.proguard.DrawableImageSpan
import us.zoom.proguard.ErrorLogger
import us.zoom.proguard.ImageLoader
import us.zoom.proguard.JsInterfaceFactory
import us.zoom.proguard.Logger
import us.zoom.proguard.ViewTextUtils
import us.zoom.proguard.StringUtils
import us.zoom.proguard.ToastUtils
import us.zoom.proguard.ZappActionCallback
import us.zoom.proguard.ZappActionViewModel
import us.zoom.proguard.ZappBaseUI
import us.zoom.proguard.ZappContainerManager
import us.zoom.proguard.ZappEvent
import us.zoom.proguard.ZappHelper
import us.zoom.proguard.ZappOpenAppViewModel
import us.zoom.videomeetings.R
import us.zoom.zapp.data.ZappAppInst
import us.zoom.zapp.internal.jni.phoneapp.ZappPhoneAppNativeCall
import us.zoom.zapp.protos.ZappProtos

/**
 * Implements ZappActionCallback and ZappContainerListener so mZappImpl can report actions and
 * container events back to this object once onViewCreated registers it.
 */
class PhoneSmsSummaryUI(fragment: DialogFragment, inst: ZappAppInst) :
    ZappBaseUI<DialogFragment>(fragment, inst),
    ZappActionCallback, ZappContainerManager.ZappContainerListener {
    companion object {
        /**
         * Milliseconds passed to sendFocusEventDelayed after contentRoot requests focus.
         */
        private const val DELAY_MS = 200L

        /**
         * Log tag used by Logger.info in onViewCreated; it does not match the class name.
         */
        const val TAG = "PbxSmsSummaryUI"
    }

    private var title: String? = null
    private var isApp = false
    /**
     * Read from the arguments; only the value 1 makes applyTitleBadge add the free-trial badge,
     * and any other value leaves the plain title.
     */
    private var webViewTitleIconType = 0
    private var inputText: String? = null
    /**
     * Set to 33 when the "isGroup" argument is true and 32 otherwise, and returned unchanged by
     * getRunningEnv; it stays 0 when the fragment has no arguments.
     */
    private var runningEnv = 0
    private var targetUrl: String? = null
    private var summaryTitleView: AppCompatTextView? = null
    private var iconView: ImageView? = null
    private var contentRoot: ViewGroup? = null
    private var pullBarContainer: LinearLayoutCompat? = null
    /**
     * Ids returned by ViewCompat.addAccessibilityAction in setBottomSheetBehavior;
     * onSheetStateChanged reuses them to change label and target state instead of adding new
     * actions, and they stay 0 until then.
     */
    private var fullscreenItemId = 0
    private var hideItemId = 0
    /**
     * Null until setBottomSheetBehavior runs; every read and write uses safe calls, so gestures
     * and accessibility actions do nothing before then.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<out ViewGroup>? = null
    /**
     * Deserialized in setupArguments; it supplies the icon path in onCreateView and every field of
     * the open-app request in onViewCreated.
     */
    private var contextData: ZmPhoneAppModel.Data? = null

    /**
     * Kept as a field so the same instance added in setBottomSheetBehavior can be removed in
     * onDestroyView; only state changes are forwarded, and slide offsets are ignored.
     */
    private val bottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(
                bottomSheet: View,
                slideOffset: Float,
            ) {
            }

            override fun onStateChanged(
                bottomSheet: View,
                newState: Int,
            ) {
                onSheetStateChanged(newState)
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?,
    ): View? {
        // Must run before super.onCreateView and before the title and contextData reads below, or
        // the title and icon would be set from nulls.
        setupArguments()
        val rootView = super.onCreateView(inflater, viewGroup, bundle)

        with(rootView) {
            // The progress bar stays visible until onPageFinished or onError hides it.
            mProgressBar = findViewById(R.id.zm_zapp_store_progress)
            showProgress()

            // Inflated with attachToRoot false and then added explicitly; if mTitleBarContainer is
            // null, nothing is added and the title and icon lookups below return null.
            mTitleBarContainer?.addView(
                inflater.inflate(
                    R.layout.zm_pbx_sms_summary_titlebar,
                    viewGroup,
                    false,
                ),
            )

            summaryTitleView = findViewById(R.id.tvSummaryTitle)
            iconView = findViewById(R.id.iv_icon)
            contentRoot = findViewById(R.id.zapp_common_root)
            pullBarContainer = findViewById(R.id.pull_bar_container)
            contextData?.let {
                // The icon loads only when both contextData and its iconPath are non-null;
                // otherwise the layout's own image stays.
                it.iconPath?.let { iconPath ->
                    ImageLoader.getInstance().loadImage(iconView, iconPath, -1, R.drawable.ic_zoom_iq_summary)
                }
            }

            setTitleText(summaryTitleView, title)

            val context = this@PhoneSmsSummaryUI.mAttachedFragment.context
            if (context != null) {
                // mutate() gives this sheet its own drawable state, so the tint below does not
                // change other views that use the same resource.
                val bgDrawable =
                    context
                        .getDrawable(R.drawable.zm_bottom_draggable_view_bg)
                        ?.mutate()
                val pullBarDrawable =
                    context
                        .getDrawable(R.drawable.zm_bottom_draggable_pull_bar_bg)
                        ?.mutate()

                bgDrawable?.let {
                    DrawableCompat.setTint(it, context.getColor(R.color.zm_v2_summary_title_bg))
                    // Inside with(rootView), this sets the root view's background.
                    background = it
                }

                pullBarDrawable?.let {
                    DrawableCompat.setTint(it, context.getColor(R.color.zm_v2_bottom_drag_view_bar_bg))
                    findViewById<ImageView?>(R.id.pullBar)?.background = it
                }
            }
        }

        return rootView
    }

    private fun setupArguments() {
        mAttachedFragment.arguments?.let {
            inputText = it.getString("inputText", "")
            targetUrl = it.getString("targetUrl")
            title = it.getString("title")
            // Defaults to true when the "app" key is absent.
            isApp = it.getBoolean("app", true)
            runningEnv =
                if (it.getBoolean("isGroup", false)) 33 else 32
            webViewTitleIconType =
                it.getInt("webViewTitleIconType", 0)
            // API 33 and above uses the typed BundleCompat lookup, older versions use the untyped
            // getSerializable; both results are cast to a nullable type, so a missing key leaves
            // contextData null.
            contextData =
                if (Build.VERSION.SDK_INT >= 33) {
                    BundleCompat.getSerializable(it, "context_data", ZmPhoneAppModel.Data::class.java)
                } else {
                    it.getSerializable("context_data")
                } as ZmPhoneAppModel.Data?
        }
    }

    /**
     * Does nothing unless contentRoot exists, the fragment has an activity and accessibility is
     * enabled; states other than collapsed, hidden and expanded fall through the when.
     */
    fun onSheetStateChanged(newState: Int) {
        if (contentRoot != null &&
            mAttachedFragment.activity != null &&
            AccessibilityUtils.isAccessibilityEnabled(mAttachedFragment.context)
        ) {
            when (newState) {
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    if (contentRoot != null) {
                        val collapsedState =
                            mAttachedFragment.getString(R.string.zm_ax_smart_summary_collapsed_580495)
                        val halfScreenState =
                            mAttachedFragment.getString(
                                R.string.zm_ax_smart_summary_expanded_halfscreen_state_580495,
                            )
                        val modeStr =
                            mAttachedFragment.getString(
                                R.string.zm_ax_smart_summary_mode_580495,
                                title,
                            )
                        // Joins three localized strings with commas, for example "collapsed, half
                        // screen, <mode with title>", and reads them out through contentRoot.
                        announceContentDescription(
                            collapsedState + ", " + halfScreenState +
                                ", " +
                                modeStr,
                        )
                    }

                    // When collapsed, the fullscreen action is relabeled to expand the sheet and
                    // the hide action keeps hiding it.
                    pullBarContainer?.let {
                        setAccessibilityAction(
                            it,
                            fullscreenItemId,
                            mAttachedFragment.getString(
                                R.string.zm_ax_smart_summary_make_fullscreen_580495,
                                title,
                            ),
                            BottomSheetBehavior.STATE_EXPANDED,
                        )
                        setAccessibilityAction(
                            it,
                            hideItemId,
                            mAttachedFragment.getString(
                                R.string.zm_ax_smart_summary_hide_580495,
                                title,
                            ),
                            BottomSheetBehavior.STATE_HIDDEN,
                        )
                    }
                }

                BottomSheetBehavior.STATE_HIDDEN -> {
                    if (contentRoot != null) {
                        AccessibilityUtils.announce(contentRoot, R.string.zm_ax_smart_summary_hidden_state_580495)
                    }
                }

                BottomSheetBehavior.STATE_EXPANDED -> {
                    if (contentRoot != null) {
                        val expandedState =
                            mAttachedFragment.getString(R.string.zm_ax_smart_summary_expanded_580495)
                        val fullScreenState =
                            mAttachedFragment.getString(
                                R.string.zm_ax_smart_summary_expanded_fullscreen_state_580495,
                            )
                        val modeStr =
                            mAttachedFragment.getString(
                                R.string.zm_ax_smart_summary_mode_580495,
                                title,
                            )
                        announceContentDescription(
                            expandedState + ", " + fullScreenState +
                                ", " +
                                modeStr,
                        )
                    }

                    pullBarContainer?.let {
                        // When expanded, the same fullscreenItemId is relabeled as "make half
                        // screen" and targets STATE_COLLAPSED, so one action toggles between the
                        // two sizes.
                        setAccessibilityAction(
                            it,
                            fullscreenItemId,
                            mAttachedFragment.getString(
                                R.string.zm_ax_smart_summary_make_halfscreen_580495,
                                title,
                            ),
                            BottomSheetBehavior.STATE_COLLAPSED,
                        )
                        setAccessibilityAction(
                            it,
                            hideItemId,
                            mAttachedFragment.getString(
                                R.string.zm_ax_smart_summary_hide_580495,
                                title,
                            ),
                            BottomSheetBehavior.STATE_HIDDEN,
                        )
                    }
                }
            }
        }
    }

    // Accessibility action that moves the bottom sheet to the given state.
    private fun createActionDelegate(newState: Int): AccessibilityViewCommand =
        AccessibilityViewCommand { _, _ ->
            bottomSheetBehavior?.state = newState
            // Reports the action as handled even when bottomSheetBehavior is null and no state is
            // set.
            true
        }

    private fun setAccessibilityAction(
        view: View,
        itemId: Int,
        label: String,
        newState: Int,
    ) {
        // The compat action here only carries the id; replaceAccessibilityAction supplies the new
        // label and command for that id on the view.
        val actionId = AccessibilityNodeInfoCompat.AccessibilityActionCompat(itemId, null)
        ViewCompat.replaceAccessibilityAction(view, actionId, label, createActionDelegate(newState))
    }

    override fun onViewCreated(
        rootView: View,
        bundle: Bundle?,
    ) {
        // The wiring below runs only on the first display, with no saved state. A restored sheet
        // keeps its callbacks unset and requests no app context.
        if (bundle != null) {
            return
        }

        // These registrations happen before the getCommonZapp check, so the callbacks are set even
        // when no common instance is returned.
        mZappImpl?.apply {
            setUICallback(this@PhoneSmsSummaryUI)
            setEnabled(true)
            setActionCallback(this@PhoneSmsSummaryUI)
            setContainerListener(this@PhoneSmsSummaryUI)
        }

        // Without a common instance, no app context is requested.
        val zappImpl =
            ZappHelper
                .from(zappAppInst)
                .getCommonZapp()
                ?: return

        // The request is issued only when mProvider and contextData are both non-null.
        mProvider?.let {
            if (contextData != null) {
                Logger.info(
                    TAG,
                    "IPhoneAppShortcutAPI doOpenAppContext initZappUIContext: appid;%s, actionid:%s",
                    contextData!!.appId,
                    contextData!!.actionId,
                )
                // If any of the four required fields is null or empty, an error is reported and no
                // context is requested.
                if (StringUtils.isEmptyOrNull(contextData!!.appId) ||
                    StringUtils.isEmptyOrNull(contextData!!.actionId) ||
                    StringUtils.isEmptyOrNull(contextData!!.sessionId) ||
                    StringUtils.isEmptyOrNull(contextData!!.smsExtensionJson)
                ) {
                    ErrorLogger.reportMessage("PbxSmsSummaryUI Data Model info is null")
                    return
                }

                // The running env is recomputed from contextData.isGroup with the same 33/32 rule,
                // not taken from the runningEnv field. A null url becomes a safe string, and
                // appFeature is sent as its toString form.
                val param =
                    ZappProtos.ZappOpenAppParam
                        .newBuilder()
                        .setAppId(contextData!!.appId)
                        .setOpenPurpose(0)
                        .setRunningEnv(if (contextData!!.isGroup) 33 else 32)
                        .setTargetUrl(StringUtils.safeString(contextData!!.url))
                        .putExTraParas(5, contextData!!.actionId)
                        .putExTraParas(1, "shortcutInCompose")
                        .putExTraParas(0x2, contextData!!.sessionId)
                        .putExTraParas(0xd, contextData!!.smsExtensionJson)
                        .putExTraParas(
                            0xb,
                            contextData!!.appFeature.toString(),
                        ).build()
                // The result goes to the ZappOpenAppViewModel taken from the same provider.
                zappImpl.getOpenAppContext(param, it.get(ZappOpenAppViewModel::class.java))
            }
        }
    }

    override fun onPageFinished(
        view: WebView,
        url: String,
    ) {
        super.onPageFinished(view, url)
        // Called after super so the base handling runs first and the spinner is removed once the
        // page finishes loading.
        hideProgress()
    }

    /**
     * Unbinds the native side before super detaches, the reverse of attachViewModelProvider, which
     * attaches first and then binds.
     */
    override fun detachViewModelProvider(provider: ViewModelProvider?) {
        ZappPhoneAppNativeCall
            .getInstance()
            .unbindViewModelProvider()
        super.detachViewModelProvider(provider)
    }

    private fun setTitleText(
        summaryTitleView: AppCompatTextView?,
        title: String?,
    ) {
        summaryTitleView?.let {
            // A null or empty title leaves the view untouched; onContextUpdated then hides it.
            if (!StringUtils.isEmptyOrNull(title)) {
                it.text = title
                it.contentDescription = title
                it.isFocusableInTouchMode = true

                // The badge is applied in a posted runnable, so it runs after the current work on
                // the view's queue and replaces the plain text set above.
                summaryTitleView?.post {
                    applyTitleBadge(title.toString(), summaryTitleView)
                }
            }
        }
    }

    // Moves accessibility focus to the content root so the new description is read out.
    private fun announceContentDescription(description: String) {
        if (contentRoot != null &&
            mAttachedFragment.activity != null &&
            AccessibilityUtils.isAccessibilityEnabled(mAttachedFragment.context)
        ) {
            // Sets the description, makes the root focusable, requests focus, and then sends a
            // delayed accessibility focus event after DELAY_MS (200 ms) so the new description is
            // spoken.
            contentRoot?.let {
                it.contentDescription = description
                it.isFocusableInTouchMode = true
                it.requestFocus()
                AccessibilityUtils.sendFocusEventDelayed(contentRoot, DELAY_MS)
            }
        }
    }

    private fun applyTitleBadge(
        title: String,
        summaryTitleView: AppCompatTextView?,
    ) {
        // The badge span below covers only the last character of this string, the trailing space,
        // so the drawable is drawn after the title.
        val titleAndBadge = SpannableString(ViewTextUtils.appendSuffix(title, "  "))
        if (webViewTitleIconType == 1) {
            val badgeDrawable =
                mAttachedFragment.context
                    ?.getDrawable(R.drawable.zm_badge_free_trial)
            val badgeTxt = mAttachedFragment.context?.getString(R.string.zm_free_trial_560850)
            // If the badge drawable cannot be loaded, the text and description set by setTitleText
            // are kept.
            if (badgeDrawable != null) {
                badgeDrawable.setBounds(
                    0,
                    0,
                    badgeDrawable.intrinsicWidth,
                    badgeDrawable.intrinsicHeight,
                )
                titleAndBadge.setSpan(
                    DrawableImageSpan(badgeDrawable),
                    titleAndBadge.length - 1,
                    titleAndBadge.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                )
                summaryTitleView?.text = titleAndBadge
                val concatenatedText = "$title $badgeTxt"
                // The accessible description reads the title followed by the badge text, since the
                // drawable itself is not spoken.
                summaryTitleView?.contentDescription = concatenatedText
            }
        }
    }

    override fun attachViewModelProvider(provider: ViewModelProvider) {
        super.attachViewModelProvider(provider)
        ZappPhoneAppNativeCall
            .getInstance()
            .bindViewModelProvider(provider)
    }

    /**
     * Returns before storing the behavior if pullBarContainer is still null, so this must be
     * called after onCreateView. Otherwise no actions or callback are added.
     */
    fun setBottomSheetBehavior(bottomSheetBehavior: BottomSheetBehavior<out ViewGroup>?) {
        val container = pullBarContainer ?: return
        this.bottomSheetBehavior = bottomSheetBehavior

        fullscreenItemId =
            ViewCompat.addAccessibilityAction(
                container,
                mAttachedFragment.getString(
                    R.string.zm_ax_smart_summary_make_fullscreen_580495,
                    title,
                ),
                createActionDelegate(BottomSheetBehavior.STATE_EXPANDED),
            )
        hideItemId =
            ViewCompat.addAccessibilityAction(
                container,
                mAttachedFragment.getString(
                    R.string.zm_ax_smart_summary_hide_580495,
                    title,
                ),
                createActionDelegate(BottomSheetBehavior.STATE_HIDDEN),
            )
        this.bottomSheetBehavior?.addBottomSheetCallback(bottomSheetCallback)
    }

    override fun setupWebView(
        webView: ZmSafeWebView,
        str: String?,
    ) {
        webView.background = mAttachedFragment.context?.getDrawable(R.drawable.zm_zapp_webview_bg)
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.setJsInterface(
            JsInterfaceFactory.createInterface(),
        )
        webView.setOnTouchEventListener(
            object : ZmSafeWebView.OnTouchEventListener {
                // If the sheet is expanded and the touch is not in a child view, it collapses;
                // otherwise it hides only if it is already collapsed. An expanded sheet with the
                // touch in a child view stays as it is.
                override fun onSwipeDown() {
                    val isTouchPointInChildView = webView.isTouchPointInChildView()

                    if (isTouchPointInChildView ||
                        bottomSheetBehavior?.state != BottomSheetBehavior.STATE_EXPANDED
                    ) {
                        if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED) {
                            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                        }
                    } else {
                        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                }

                // Swiping up expands the sheet only from the collapsed state.
                override fun onSwipeUp() {
                    if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED) {
                        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }

                override fun getSwipeThreshold(): Int = ZmSafeWebView.OnTouchEventListener.DEFAULT_THRESHOLD_DP
            },
        )
    }

    override fun onContextUpdated(appContext: ZappProtos.ZappContext?) {
        // The title is re-applied on every context update, and the view is hidden when the title
        // is null or empty.
        summaryTitleView?.let {
            setTitleText(summaryTitleView, title)
            it.visibility = if (StringUtils.isEmptyOrNull(title)) View.GONE else View.VISIBLE
        }
        super.onContextUpdated(appContext)

        var webViewGestureLayout: View? = null

        // takeIf passes the appId on only when mContainerManager exists; the web view of that
        // app's container then gets a white background.
        appContext?.appId?.takeIf {
            mContainerManager != null
        }?.let {
            val container = mContainerManager?.getContainer(it)
            webViewGestureLayout = container?.getWebView()
        }

        webViewGestureLayout?.setBackgroundResource(R.color.zm_white)
    }

    private fun initPbxAppDataObservers() {
        // If any of the three is missing, an exception is reported and no observer is registered.
        if (mProvider == null || mZappImpl == null || mContainerManager == null) {
            ErrorLogger.reportException(
                IllegalArgumentException(
                    "mProvider, mZappImpl or mContainerManager is null",
                ),
            )
            return
        }

        // Observed with viewLifecycleOwner, so delivery stops when the view is destroyed. Only
        // data equal to "closeModal" dismisses; null events and other data are ignored.
        mProvider!!
            .get(ZappActionViewModel::class.java)
            .getActionEvent()
            .observe(
                mAttachedFragment.viewLifecycleOwner,
                Observer { value: ZappEvent<String>? ->
                    if ("closeModal" == value?.getData()) {
                        mAttachedFragment.dismissAllowingStateLoss()
                    }
                },
            )
    }

    private fun showProgress() {
        mProgressBar?.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        mProgressBar?.visibility = View.GONE
    }

    override fun onDestroyView() {
        // The touch listener is cleared before super tears down the view, and the sheet callback
        // is removed afterwards.
        mContainerManager?.getCurrentContainer()?.getWebView()?.setOnTouchEventListener(null)
        super.onDestroyView()
        bottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback)
    }

    override fun onDismissRequested() {
        mAttachedFragment.dismissAllowingStateLoss()
    }

    /**
     * The base onResume is not called here.
     */
    override fun onResume() {
    }

    override fun getRunningEnv(): Int = runningEnv

    override fun onCloseRequested() {
        mAttachedFragment.dismissAllowingStateLoss()
    }

    /**
     * Hides the spinner, shows a long generic error toast, and then dismisses the sheet.
     */
    override fun onError() {
        hideProgress()
        ToastUtils.show(R.string.zm_alert_unknown_error, Toast.LENGTH_LONG)
        mAttachedFragment.dismissAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // Observers are registered on every start, after super has run.
        initPbxAppDataObservers()
    }

    /**
     * The base onStop is not called here.
     */
    override fun onStop() {
    }
}
