/*
 * Builds the title bar in code and adds it as parent's first child. A launcher bar gets a fixed
 * title and a close button and never changes. An app page bar gets four action buttons, then
 * follows the view model's title state while the fragment's view is started. Every button only
 * reports its ZappTitleBarAction through the view model.
 */
package us.zoom.zapp.customview.titlebar

import android.graphics.drawable.Drawable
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
import kotlinx.coroutines.launch
import us.zoom.proguard.ZappTitleBarAction
import us.zoom.proguard.ZappTitleBarDataProvider
import us.zoom.videomeetings.R
import us.zoom.zapp.data.ZappAppInst

/** The web-app page's title bar: the app's icon and name, and the buttons its provider asks for. */
class ZappTitleBarComponent(private val fragment: Fragment, private val inst: ZappAppInst) {
    /**
     * Holds the last bar attached, which getTitleBarBottom reads.
     */
    private var titleBar: View? = null

    /** Puts the bar on top of parent; each button's tap goes to the title-bar view model. */
    fun attachTitleBar(parent: ViewGroup, provider: ZappTitleBarDataProvider) {
        val context = parent.context
        val viewModel = ZappTitleBarViewModel.getInstance(inst)
        // The first row has the back button, the app's icon and name; the second the page's actions.
        val bar = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val titleRow = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        val actionRow = LinearLayout(context)
        bar.addView(titleRow)
        bar.addView(actionRow)
        // Buttons in the action row share its width equally through width 0 and weight 1; buttons
        // in the title row take their own width.
        fun addButton(row: LinearLayout, label: Int, action: ZappTitleBarAction) = row.addView(Button(context).apply {
            setText(label)
            minWidth = 0
            setOnClickListener { viewModel.onAction(action) }
        }, if (row === actionRow) LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            else LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        if (provider.showBack) {
            // The same back button reports BackButton on the launcher and ZappBackAction on an app
            // page.
            addButton(titleRow, R.string.zm_btn_back, if (provider.isLauncher) ZappTitleBarAction.BackButton else ZappTitleBarAction.ZappBackAction)
        }
        // It stays hidden until a title state with an icon path arrives.
        val icon = ImageView(context).apply { visibility = View.GONE }
        titleRow.addView(icon)
        val title = TextView(context).apply {
            if (provider.isLauncher) setText(R.string.zm_zapp_launcher_title)
            gravity = Gravity.CENTER
        }
        // Weight 1 lets the title fill the space between the back and close buttons, centred in
        // it.
        titleRow.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        if (provider.isLauncher) {
            addButton(titleRow, R.string.zm_btn_close, ZappTitleBarAction.CloseButton)
        } else {
            addButton(actionRow, R.string.zm_zapp_title_refresh, ZappTitleBarAction.ZappRefreshAction)
            addButton(actionRow, R.string.zm_zapp_title_apps, ZappTitleBarAction.ZappInvitedAppActionsAction)
            addButton(actionRow, R.string.zm_zapp_title_sent, ZappTitleBarAction.ZappSentAppActionsAction)
            addButton(actionRow, R.string.zm_zapp_title_more, ZappTitleBarAction.ZappMoreMenuAction)
        }
        // Index 0 puts the bar before the parent's other children.
        parent.addView(bar, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        titleBar = bar
        // A launcher bar keeps its fixed title, so nothing is collected.
        if (provider.isLauncher) return
        // viewLifecycleOwner throws when the fragment has no view, so this method must be called
        // between the fragment's onCreateView and onDestroyView.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A null state shows an empty title and hides the icon.
                viewModel.titleFlow.collect { state ->
                    title.text = state?.getAppInfo()?.getAppName() ?: ""
                    val iconPath = state?.getIconPath()
                    icon.visibility = if (iconPath == null) View.GONE else View.VISIBLE
                    // createFromPath gives null when the file can't be read or decoded, which
                    // leaves the icon visible but empty.
                    iconPath?.let { icon.setImageDrawable(Drawable.createFromPath(it)) }
                }
            }
        }
    }

    /**
     * This is 0 before a bar is attached, and also before the bar has been laid out.
     */
    fun getTitleBarBottom(): Int = titleBar?.bottom ?: 0
}
