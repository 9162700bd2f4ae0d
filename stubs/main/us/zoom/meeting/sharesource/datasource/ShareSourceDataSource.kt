// Stand-in for the native share core: the share sources the meeting reports, none until added.
package us.zoom.meeting.sharesource.datasource

import androidx.fragment.app.FragmentActivity
import java.util.concurrent.CopyOnWriteArrayList
import us.zoom.proguard.ShareRequiredState

/**
 * The meeting's share sources for the activity it is bound to. The meeting and its list are one
 * per process, as the native core's are; whoever stands for the meeting adds and removes them.
 */
class ShareSourceDataSource(private var activity: FragmentActivity?) {

    companion object {
        private val meetingSources = CopyOnWriteArrayList<ShareRequiredState>()

        /** A share of the meeting started. */
        fun addShareSource(source: ShareRequiredState) {
            meetingSources.addIfAbsent(source)
        }

        /** A share of the meeting stopped. */
        fun removeShareSource(source: ShareRequiredState) {
            meetingSources.remove(source)
        }
    }

    /** In the order the shares started. */
    fun getShareSources(): List<ShareRequiredState> = meetingSources.toList()

    fun isValidShareSource(source: ShareRequiredState): Boolean = source in meetingSources

    fun bindToActivity(activity: FragmentActivity) {
        this.activity = activity
    }

    fun unbind() {
        activity = null
    }
}
