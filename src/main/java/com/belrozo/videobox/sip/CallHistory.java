/*
 * An immutable call-log entry of id, number, display name and time, built directly or from a
 * PhoneProtos.CallHistoryProto.
 */
package com.belrozo.videobox.sip;

import androidx.annotation.NonNull;

import com.belrozo.videobox.ptapp.PhoneProtos;

/** One call-log entry, as the phone's call-history manager keeps it. */
public class CallHistory {
    private final String id;
    private final String number;
    private final String displayName;
    private final long time;

    public CallHistory(String id, String number, String displayName, long time) {
        this.id = id;
        this.number = number;
        this.displayName = displayName;
        this.time = time;
    }

    @NonNull
    public static CallHistory fromProto(@NonNull PhoneProtos.CallHistoryProto proto) {
        // The four values are copied into final fields, so the entry keeps no reference to the
        // proto.
        return new CallHistory(proto.getId(), proto.getNumber(), proto.getDisplayName(), proto.getTime());
    }

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getTime() {
        return time;
    }
}
