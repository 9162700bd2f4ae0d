/*
 * A horizontal bar built in code: a close icon button, a weighted spacer and a text confirm
 * button, all centred vertically. Both buttons are public so that the owning dialog can attach its
 * own click handling.
 */
package us.zoom.prism.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import us.zoom.videomeetings.R

/** The top bar of a full-screen dialog: a close button at the start, a confirm button at the end. */
class ZMPrismFullScreenDialogToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    val btnClose = ImageButton(context).apply {
        setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        contentDescription = context.getString(R.string.zm_prism_btn_close)
    }

    val btnConfirm = Button(context).apply { setText(R.string.zm_prism_btn_confirm) }

    init {
        gravity = Gravity.CENTER_VERTICAL
        // This converts 56 dp to pixels, so at density 2.0 the bar is at least 112 px high.
        minimumHeight = (56 * resources.displayMetrics.density).toInt()
        addView(btnClose)
        // The zero-width view with weight 1 takes all the remaining width, which pushes the
        // confirm button to the end.
        addView(View(context), LayoutParams(0, 0, 1f))
        addView(btnConfirm)
    }
}
