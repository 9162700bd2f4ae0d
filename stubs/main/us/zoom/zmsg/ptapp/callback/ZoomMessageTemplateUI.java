/*
 * Each listener callback defaults to an empty body, so an implementation overrides only the events
 * it handles, and dispatch with a lambda calling one method reaches every listener registered at
 * that moment.
 */
package us.zoom.zmsg.ptapp.callback;

import com.belrozo.videobox.ptapp.IMProtos;

/**
 * Stand-in for the messenger's native core (not available here): its callbacks about bot
 * (template) messages and link unfurls, reported to the listeners through dispatch.
 */
public class ZoomMessageTemplateUI extends UIListenerList<ZoomMessageTemplateUI.IZoomMessageTemplateUIListener> {

    public interface IZoomMessageTemplateUIListener {
        default void Notify_EditRobotMessage(String sessionId, String messageId) {
        }

        default void Notify_RevokeRobotMessage(String sessionId, String messageId, String senderJid, String threadId) {
        }

        default void Notify_SelectCommandResponse(boolean success, IMProtos.SelectParam selectParam) {
        }

        default void notifyCheckBoxsCommandResponse(String sessionId, String messageId, String itemId, String tsId, boolean success) {
        }

        default void notifyDatepickerCommandResponse(String sessionId, String messageId, String itemId, String tsId, boolean success) {
        }

        default void notifyRadioButtonCommandResponse(String sessionId, String messageId, String itemId, String tsId, boolean success) {
        }

        default void notifyTextAreaCommandResponse(String sessionId, String messageId, String itemId, String tsId, boolean success) {
        }

        default void notifyTimepickerCommandResponse(String sessionId, String messageId, String itemId, String tsId, boolean success) {
        }

        default void notify_EditLinkUnfuringMessage(String sessionId, String messageId) {
        }

        default void notify_RevokeLinkUnfuringMessage(String sessionId, String messageId) {
        }
    }

    /** A listener that ignores every callback it does not override. */
    public static class SimpleZoomMessageTemplateUIListener implements IZoomMessageTemplateUIListener {
    }
}
