/*
 * Gives the contact-selection screen a static posted-task hook, callable from Java through
 * @JvmStatic, that only writes one log line under its tag.
 */
package us.zoom.zimmsg.contacts.select

import us.zoom.proguard.Logger
import us.zoom.uicommon.fragment.ZMFragment

class SelectContactsFragment : ZMFragment() {

    companion object {
        private const val TAG = "SelectContactsFragment"

        /** Receives the task posted to the main thread for this target; it only logs it. */
        @JvmStatic
        fun handlePostedTask(target: SelectContactsFragment) {
            Logger.log(TAG, "handlePostedTask")
        }
    }
}
