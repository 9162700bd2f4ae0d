/*
 * Three actions a message part can request: star, meeting details and the recurring tip.
 */
package us.zoom.zmsg.view.mm;

/** What a tap on a part of a message asks for. */
public enum MessageItemAction {
    MessageItemClickStar,
    ScheduleMeetingShowMeetingDetails,
    ScheduleMeetingShowRecurringTip
}
