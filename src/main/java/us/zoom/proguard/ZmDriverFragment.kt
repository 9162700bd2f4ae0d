/*
 * Shows a single full-size text view with the driving-mode string, centered in 24sp type. It has
 * no state, so newInstance needs no arguments.
 */
package us.zoom.proguard

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import us.zoom.videomeetings.R

/** The meeting's driving-mode screen: a plain screen that tells the driver the meeting is in driving mode. */
class ZmDriverFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            setText(R.string.zm_lbl_meeting_driving_mode)
            gravity = Gravity.CENTER
            textSize = 24f
            // Matching the parent in both directions puts the centered text in the middle of the
            // whole screen.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

    companion object {
        @JvmStatic
        fun newInstance(): ZmDriverFragment = ZmDriverFragment()
    }
}
