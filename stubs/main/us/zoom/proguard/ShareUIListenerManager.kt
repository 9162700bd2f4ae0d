// Stand-in for the native meeting core's share UI callbacks (not available here): listeners are
// registered here, and the core's events are handed to them through the on* calls.
package us.zoom.proguard

import com.belrozo.videobox.conference.jni.share.SimpleZoomShareUIListener
import java.util.concurrent.CopyOnWriteArrayList

class ShareUIListenerManager private constructor() {
    private val listeners = CopyOnWriteArrayList<SimpleZoomShareUIListener>()

    fun addListener(listener: SimpleZoomShareUIListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: SimpleZoomShareUIListener) {
        listeners.remove(listener)
    }

    fun onStartReceivingShareContent(type: Int, userId: Long, shareId: Long) {
        listeners.forEach { it.OnStartReceivingShareContent(type, userId, shareId) }
    }

    fun onShareSourceStarted(instType: Int, userId: Long) {
        listeners.forEach { it.OnShareSourceStarted(instType, userId) }
    }

    fun onShareSourceStopped(instType: Int, userId: Long) {
        listeners.forEach { it.OnShareSourceStopped(instType, userId) }
    }

    companion object {
        private val INSTANCE = ShareUIListenerManager()

        fun getInstance() = INSTANCE
    }
}
