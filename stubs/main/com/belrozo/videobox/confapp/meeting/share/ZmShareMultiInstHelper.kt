// Stand-in for the native meeting core's share settings per conference instance (not available
// here): which users' shared content has arrived, as the core reports it.
package com.belrozo.videobox.confapp.meeting.share

import java.util.concurrent.ConcurrentHashMap

class ZmShareMultiInstHelper private constructor() {
    class ShareSettings {
        private val received = ConcurrentHashMap.newKeySet<Pair<Int, Long>>()

        fun setShareContentReceived(instType: Int, userId: Long, isReceived: Boolean) {
            if (isReceived) received.add(instType to userId) else received.remove(instType to userId)
        }

        fun isShareContentReceived(instType: Int, userId: Long): Boolean = (instType to userId) in received
    }

    val settingsByInstType = ShareSettings()

    companion object {
        private val INSTANCE = ZmShareMultiInstHelper()

        fun getInstance(): ZmShareMultiInstHelper = INSTANCE
    }
}
