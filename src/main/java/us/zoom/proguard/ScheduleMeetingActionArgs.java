/*
 * Wraps the meeting info that a card tap refers to, set once in the constructor.
 */
package us.zoom.proguard;

import com.belrozo.videobox.ptapp.IMProtos;

/** The meeting a tap on a meeting card is about. */
public class ScheduleMeetingActionArgs {
    private final IMProtos.ScheduleMeetingInfo info;

    public ScheduleMeetingActionArgs(IMProtos.ScheduleMeetingInfo info) {
        this.info = info;
    }

    public IMProtos.ScheduleMeetingInfo getInfo() {
        return info;
    }
}
