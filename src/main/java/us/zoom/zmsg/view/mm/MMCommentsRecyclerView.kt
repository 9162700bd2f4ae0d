package us.zoom.zmsg.view.mm

import android.content.Context
import android.widget.FrameLayout
import us.zoom.proguard.Logger

class MMCommentsRecyclerView(context: Context) : FrameLayout(context) {

    companion object {
        private const val TAG = "MMCommentsRecyclerView"

        /** Runs the task this screen posted to the main thread. */
        @JvmStatic
        fun handlePostedTask(target: MMCommentsRecyclerView) {
            Logger.log(TAG, "handlePostedTask")
        }
    }
}
