/*
 * Gives the drafts tab pager a static click hook, callable from Java through @JvmStatic, that logs
 * the clicked view's id, or null when no view is passed.
 */
package us.zoom.zimmsg.draft

import android.view.View
import us.zoom.proguard.Logger
import us.zoom.uicommon.fragment.ZMFragment

class MMDraftsTabViewPagerFragment : ZMFragment() {

    companion object {
        private const val TAG = "MMDraftsTabViewPagerFragment"

        /** Handles a click on one of this screen's views (the clicked view may be null). */
        @JvmStatic
        fun handleClick(target: MMDraftsTabViewPagerFragment, v: View?) {
            Logger.log(TAG, "handleClick: ${v?.id}")
        }
    }
}
