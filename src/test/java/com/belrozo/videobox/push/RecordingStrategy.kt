/*
 * A push strategy that does no real work and only appends to a list shared by several instances,
 * so a test can read back the order in which a group called them.
 */
package com.belrozo.videobox.push

import android.content.Context
import com.belrozo.videobox.push.strategy.ZMPushBaseNeedNextHandleStrategy
import com.google.firebase.messaging.a0_2

/** A strategy that writes each call it gets into calls, as "execute tag" and "recover tag". */
class RecordingStrategy(
    tag: String,
    private val calls: MutableList<String>,
    private val needNext: Boolean = false,
) : ZMPushBaseNeedNextHandleStrategy(tag) {
    override fun execute(context: Context, messageData: Map<String, String>, message: a0_2?) {
        calls += "execute $serverPushTag"
    }

    override fun checkIsNeedRecoveryToAutoLogin() {
        calls += "recover $serverPushTag"
    }

    /**
     * needNext lets a test make this strategy pass the push on to the next strategy in its group
     * instead of finishing it.
     */
    override fun isNeedNextStrategyHandle() = needNext
}
