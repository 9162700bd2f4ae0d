// Stand-in for the native meeting core's user lists per conference instance (not available here):
// users are put in as the core reports them and read back by id.
package com.belrozo.videobox.conference.multiinst.video

import java.util.concurrent.ConcurrentHashMap

object ZmVideoMultiInstHelper {
    class ConfUser(val userId: Long, val screenName: String?)

    class ConfInstance {
        private val users = ConcurrentHashMap<Long, ConfUser>()

        fun putUser(user: ConfUser) {
            users[user.userId] = user
        }

        fun getUserById(userId: Long): ConfUser? = users[userId]
    }

    private val instances = ConcurrentHashMap<Int, ConfInstance>()

    fun getInstanceByType(instType: Int): ConfInstance = instances.getOrPut(instType) { ConfInstance() }
}
