/*
 * Turns a meeting info into a short line of text, joining the topic with the recurrence type and
 * its end time when they are set.
 */
package us.zoom.zmsg.model;

import com.belrozo.videobox.ptapp.IMProtos;

/** A scheduled meeting's recurrence as text, for the recurring tip. */
public class ScheduleMeetingBean {
    private final IMProtos.ScheduleMeetingInfo info;

    public ScheduleMeetingBean(IMProtos.ScheduleMeetingInfo info) {
        this.info = info;
    }

    /**
     * e.g. "Weekly sync, recurring type 2, until 1700000000000"; "" for a meeting with neither a
     * topic nor a recurrence.
     */
    @Override
    public String toString() {
        if (info == null || (info.getTopic().isEmpty() && info.getRecurringType() == 0L)) {
            return "";
        }
        StringBuilder text = new StringBuilder(info.getTopic());
        if (info.getRecurringType() != 0L) {
            // The comma is skipped when the topic is empty, e.g. type 1 with no topic and no end
            // time gives "recurring type 1".
            text.append(text.length() == 0 ? "" : ", ").append("recurring type ").append(info.getRecurringType());
            if (info.getRecurringEndTime() != 0L) {
                text.append(", until ").append(info.getRecurringEndTime());
            }
        }
        return text.toString();
    }
}
