package us.zoom.proguard

import us.zoom.zmsg.view.mm.MessageItemData

/** A [MessageListManager] that also finds a listed message by its chat and id. */
interface MessageManager : MessageListManager {
    /** The listed item of messageId in sessionId, or null when it is not listed. */
    fun findMessage(sessionId: String?, messageId: String?): MessageItemData?
}
