/*
 * A vertical LinearLayout of two styled TextViews, the waiting line above the share-user line,
 * that observes a ShareInfoLabelProxy only while attached to a window. Attaching registers it and
 * at once delivers the current texts. Detaching unregisters it, so the proxy keeps no reference to
 * a detached panel.
 */
package com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.proxy.ShareInfoLabelProxy

/** The label over a share: who we wait for, and who is sharing; each line only while it has text. */
@SuppressLint("ViewConstructor")
class ShareInfoLabelPanelView(
    private val proxy: ShareInfoLabelProxy,
    context: Context,
) : LinearLayout(context), ShareInfoLabelProxy.Observer {
    private val waitingText = label(context)
    private val shareUserText = label(context)

    init {
        orientation = VERTICAL
        addView(waitingText)
        addView(shareUserText)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        proxy.addObserver(this)
    }

    override fun onDetachedFromWindow() {
        proxy.removeObserver(this)
        super.onDetachedFromWindow()
    }

    override fun onInfoChanged(waitingInfo: String?, shareUserInfo: String?) {
        show(waitingText, waitingInfo)
        show(shareUserText, shareUserInfo)
    }

    private fun show(view: TextView, text: String?) {
        view.text = text
        // Only null hides a line; an empty string leaves it visible with no text.
        view.visibility = if (text == null) GONE else VISIBLE
    }

    private fun label(context: Context) = TextView(context).apply {
        setTextColor(Color.WHITE)
        setBackgroundColor(0xCC232333.toInt())
        // 8 dp in pixels: at density 2.0 that is 16 px at the sides and 8 px at the top and
        // bottom.
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
        visibility = GONE
    }
}
