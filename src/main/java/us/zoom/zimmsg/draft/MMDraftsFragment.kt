/*
 * Gives the drafts screen a static click hook, callable from Java through @JvmStatic; it logs the
 * clicked view's id, or null without one.
 */
package us.zoom.zimmsg.draft

import android.view.View
import us.zoom.proguard.Logger
import us.zoom.uicommon.fragment.ZMFragment

class MMDraftsFragment : ZMFragment() {

    companion object {
        private const val TAG = "MMDraftsFragment"

        /** Handles a click on one of this screen's views (the clicked view may be null). */
        @JvmStatic
        fun handleClick(target: MMDraftsFragment, v: View?) {
            Logger.log(TAG, "handleClick: ${v?.id}")
        }
    }
}
