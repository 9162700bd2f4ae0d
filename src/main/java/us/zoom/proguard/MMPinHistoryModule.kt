/*
 * Reads and changes the pin history of one chat through the messenger, then tells the messenger's
 * UI listeners the outcome. loadPage maps a page of pin records to their guids and to the messages
 * the chat holds. Pin, unpin and remove each make one messenger call and pass its callback info to
 * report. report dispatches that info to every listener and turns its result code into a boolean.
 */
package us.zoom.proguard

import android.content.Context
import com.belrozo.videobox.ptapp.IMProtos
import us.zoom.zmsg.ptapp.jnibean.ZoomMessage
import us.zoom.zmsg.viewmodel.MMPinHistoryPage

/**
 * The pin history of one chat as the messenger holds it: pages of pinned messages, and pin, unpin
 * and remove, whose results go to the messenger's listeners as the messenger's pin callbacks.
 */
class MMPinHistoryModule(
    val messengerInst: MessengerInstance,
    val sessionId: String,
    context: Context,
) {
    /**
     * The application context is kept when there is one, so the module does not hold a screen's
     * context; otherwise the given context is used.
     */
    val context: Context = context.applicationContext ?: context

    /**
     * count pins from offset, newest first, or null when there are none there. Messages the chat
     * does not hold are left out of messages; their guids stay in guids. Throws when nobody is
     * signed in to chat.
     */
    fun loadPage(offset: Int, count: Int): MMPinHistoryPage? {
        val messenger = messengerInst.zoomMessenger ?: throw IllegalStateException("messenger not available")
        val pins = messenger.getPinMessageHistory(sessionId, offset, count)
        if (pins.isEmpty()) return null
        val session = messenger.getSessionById(sessionId)
        val guids = pins.map { it.message.guid }
        // With no session every message is dropped, but guids keeps every pin.
        val messages = guids.mapNotNull { session?.getMessageByXMPPGuid(it) }
        // The last argument says more may come: e.g. count 20 with 20 pins back gives true, 13
        // back gives false.
        return MMPinHistoryPage(guids, messages, pins.size == count)
    }

    /** Pins guid on top; reported as Indicate_TopPinMessage. True when the messenger pinned it. */
    fun pinMessage(guid: String): Boolean =
        report(messengerInst.zoomMessenger?.pinMessage(sessionId, guid)) { l, info -> l.Indicate_TopPinMessage(info, null) }

    /** Takes guid off the top; reported as Indicate_UnTopPinMessage. */
    fun unpinMessage(guid: String): Boolean =
        report(messengerInst.zoomMessenger?.unpinMessage(sessionId, guid)) { l, info -> l.Indicate_UnTopPinMessage(info, null) }

    /** Removes guid from the pin history; reported as Indicate_RemovePinMessage. */
    fun removePinMessage(guid: String): Boolean =
        report(messengerInst.zoomMessenger?.removePinMessage(sessionId, guid)) { l, info -> l.Indicate_RemovePinMessage(info, null) }

    private inline fun report(
        info: IMProtos.PinMessageCallBackInfo?,
        crossinline call: (us.zoom.zmsg.ptapp.SimpleZoomMessengerUIListener, IMProtos.PinMessageCallBackInfo) -> Unit,
    ): Boolean {
        // No messenger, or no info from it, gives false and no listener is told.
        info ?: return false
        // Listeners are told of failures too; only result 0 counts as success for the caller.
        // crossinline is needed because call runs inside the dispatch lambda.
        messengerInst.messengerUIListenerMgr.dispatch { call(it, info) }
        return info.result == 0
    }
}
