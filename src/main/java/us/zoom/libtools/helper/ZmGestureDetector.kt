/*
 * Tracks one gesture from down to up, keeping the down point. Moves within the touch slop count as
 * nothing. Once either axis passes the slop, every move is reported as a drag delta, and an up
 * with no drag is a tap.
 */
package us.zoom.libtools.helper

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * Tells a tap from a drag on a floating window. Drags are measured on the screen (raw
 * coordinates), since the window itself moves under the finger while it is dragged.
 */
class ZmGestureDetector(context: Context, private val listener: Listener) {

    interface Listener {
        /** A touch that ended without moving past the touch slop. */
        fun onTap()

        /** The finger moved by (dx, dy) screen pixels since the last call. */
        fun onDrag(dx: Float, dy: Float)
    }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var dragging = false

    /** Returns true for every event of a gesture, so the window receives the whole of it. */
    fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                // last starts at the down point, so the first drag delta includes the distance
                // moved to cross the slop: with a slop of 8, a move from 100 to 110 gives
                // onDrag(10, ...), not 0.
                lastX = downX
                lastY = downY
                dragging = false
            }

            MotionEvent.ACTION_MOVE -> {
                if (!dragging && (abs(event.rawX - downX) > touchSlop || abs(event.rawY - downY) > touchSlop)) {
                    dragging = true
                }
                if (dragging) {
                    listener.onDrag(event.rawX - lastX, event.rawY - lastY)
                    lastX = event.rawX
                    lastY = event.rawY
                }
            }

            MotionEvent.ACTION_UP -> {
                if (!dragging) listener.onTap()
                dragging = false
            }

            // A cancelled gesture is neither a tap nor a drag; nothing is reported.
            MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return true
    }
}
