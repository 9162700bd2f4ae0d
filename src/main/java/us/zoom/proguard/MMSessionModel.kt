/*
 * Holds which chat a screen shows and answers whether it is end-to-end encrypted by asking the
 * messenger on each call. setup fills the three values; bindLifecycle resets them when the
 * screen's lifecycle ends, after which every check reads false.
 */
package us.zoom.proguard

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * The chat a screen shows (its messenger, id and whether it is a group), and its settings read
 * from the messenger: a group is an end-to-end session when the messenger flags it force-E2E.
 */
class MMSessionModel {
    var messengerInst: MessengerInstance? = null
        private set
    var sessionId: String = ""
        private set
    var isGroup: Boolean = false
        private set

    fun setup(messengerInst: MessengerInstance?, sessionId: String, isGroup: Boolean) {
        this.messengerInst = messengerInst
        this.sessionId = sessionId
        this.isGroup = isGroup
    }

    /** The model forgets its chat when lifecycle is destroyed. */
    fun bindLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // A lifecycle may be bound more than once; each observer resets the same values.
                setup(null, "", false)
            }
        })
    }

    /**
     * False for a one-to-one chat, and when the messenger or the group is missing; == true turns
     * the nullable chain into a plain boolean.
     */
    fun isE2ESession(): Boolean =
        isGroup && messengerInst?.zoomMessenger?.getGroupById(sessionId)?.isForceE2EGroup == true

    /** Whether end-to-end encryption is on for this chat (the screen's session config). */
    fun isE2EEnabled(): Boolean = isE2ESession()
}
