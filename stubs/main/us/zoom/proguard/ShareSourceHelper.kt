// Stand-in for the native meeting core's share state (not available here): the share the meeting
// shows now, as the core reports it through setCurrentNormalShareSource.
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity

object ShareSourceHelper {
    @Volatile
    private var current: ShareSourceModel.ShareSource? = null

    fun setCurrentNormalShareSource(source: ShareSourceModel.ShareSource?) {
        current = source
    }

    fun getCurrentNormalShareSource(activity: FragmentActivity?): ShareSourceModel.ShareSource? = current
}
