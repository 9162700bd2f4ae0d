package us.zoom.zapp.customview.titlebar

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import java.io.File
import kotlinx.coroutines.launch
import us.zoom.proguard.ZappTitleBarAction
import us.zoom.proguard.ZappTitleBarDataProvider
import us.zoom.videomeetings.R
import us.zoom.zapp.data.ZappAppInst

/** The web-app page's title bar: the app's icon and name, and the buttons its provider asks for. */
class ZappTitleBarComponent(private val fragment: Fragment, private val inst: ZappAppInst) {
    private var titleBar: View? = null

    /** Puts the bar on top of parent; each button's tap goes to the title-bar view model. */
    fun attachTitleBar(parent: ViewGroup, provider: ZappTitleBarDataProvider) {
        val context = parent.context
        val viewModel = ZappTitleBarViewModel.getInstance(inst)
        val bar = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        fun addButton(label: Int, action: ZappTitleBarAction) = bar.addView(Button(context).apply {
            setText(label)
            minWidth = 0
            setOnClickListener { viewModel.onAction(action) }
        })
        if (provider.showBack) {
            addButton(R.string.zm_btn_back, if (provider.isLauncher) ZappTitleBarAction.BackButton else ZappTitleBarAction.ZappBackAction)
        }
        val icon = ImageView(context).apply { visibility = View.GONE }
        bar.addView(icon)
        val title = TextView(context).apply {
            if (provider.isLauncher) setText(R.string.zm_zapp_launcher_title)
            gravity = Gravity.CENTER
        }
        bar.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        if (provider.isLauncher) {
            addButton(R.string.zm_btn_close, ZappTitleBarAction.CloseButton)
        } else {
            addButton(R.string.zm_zapp_title_refresh, ZappTitleBarAction.ZappRefreshAction)
            addButton(R.string.zm_zapp_title_apps, ZappTitleBarAction.ZappInvitedAppActionsAction)
            addButton(R.string.zm_zapp_title_sent, ZappTitleBarAction.ZappSentAppActionsAction)
            addButton(R.string.zm_zapp_title_more, ZappTitleBarAction.ZappMoreMenuAction)
        }
        parent.addView(bar, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        titleBar = bar
        if (provider.isLauncher) return
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.titleFlow.collect { state ->
                    title.text = state?.getAppInfo()?.getAppName() ?: ""
                    val iconPath = state?.getIconPath()
                    icon.visibility = if (iconPath == null) View.GONE else View.VISIBLE
                    iconPath?.let { icon.setImageURI(android.net.Uri.fromFile(File(it))) }
                }
            }
        }
    }

    fun getTitleBarBottom(): Int = titleBar?.bottom ?: 0
}
