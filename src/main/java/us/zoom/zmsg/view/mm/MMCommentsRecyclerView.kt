/*
 * A plain frame layout built from a context alone, with a static hook that receives a posted task
 * for a view and only logs it.
 */
package us.zoom.zmsg.view.mm

import android.content.Context
import android.widget.FrameLayout
import us.zoom.proguard.Logger

class MMCommentsRecyclerView(context: Context) : FrameLayout(context) {

    companion object {
        private const val TAG = "MMCommentsRecyclerView"

        /** Receives the task posted to the main thread for this target; it only logs it. */
        @JvmStatic
        fun handlePostedTask(target: MMCommentsRecyclerView) {
            Logger.log(TAG, "handlePostedTask")
        }
    }
}
