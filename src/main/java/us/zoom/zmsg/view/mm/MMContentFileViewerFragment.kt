package us.zoom.zmsg.view.mm

import android.view.View
import us.zoom.proguard.Logger
import us.zoom.uicommon.fragment.ZMFragment

class MMContentFileViewerFragment : ZMFragment() {

    /** Handles the clicks on the file viewer's views. */
    class ContentFileHandler {

        companion object {
            private const val TAG = "MMContentFileViewerFragment"

            /** Handles a click on one of the viewer's views (the clicked view may be null). */
            @JvmStatic
            fun handleClick(handler: ContentFileHandler, v: View?) {
                Logger.log(TAG, "handleClick: ${v?.id}")
            }
        }
    }
}
