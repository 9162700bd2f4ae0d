package us.zoom.zimmsg.contacts.select

import us.zoom.proguard.Logger
import us.zoom.uicommon.fragment.ZMFragment

class SelectContactsFragment : ZMFragment() {

    companion object {
        private const val TAG = "SelectContactsFragment"

        /** Runs the task this screen posted to the main thread. */
        @JvmStatic
        fun handlePostedTask(target: SelectContactsFragment) {
            Logger.log(TAG, "handlePostedTask")
        }
    }
}
