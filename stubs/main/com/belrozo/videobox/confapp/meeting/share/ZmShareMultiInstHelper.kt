// Stand-in for the native meeting core's share settings per conference instance (not available
// here): which users' shared content has arrived and which instances show shares in present mode,
// as the core reports it.
package com.belrozo.videobox.confapp.meeting.share

import java.util.concurrent.ConcurrentHashMap

class ZmShareMultiInstHelper private constructor() {
    class ShareSettings {
        private val received = ConcurrentHashMap.newKeySet<Pair<Int, Long>>()

        fun setShareContentReceived(instType: Int, userId: Long, isReceived: Boolean) {
            if (isReceived) received.add(instType to userId) else received.remove(instType to userId)
        }

        fun isShareContentReceived(instType: Int, userId: Long): Boolean = (instType to userId) in received

        private val presentMode = ConcurrentHashMap.newKeySet<Int>()

        fun setPresentMode(instType: Int, on: Boolean) {
            if (on) presentMode.add(instType) else presentMode.remove(instType)
        }

        fun isPresentMode(instType: Int): Boolean = instType in presentMode
    }

    val settingsByInstType = ShareSettings()

    companion object {
        private val INSTANCE = ZmShareMultiInstHelper()

        fun getInstance(): ZmShareMultiInstHelper = INSTANCE
    }
}
