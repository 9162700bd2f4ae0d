/*
 * An immutable value with getters only. Because it is Serializable, it can be stored in a Bundle
 * or an Intent extra.
 */
package com.belrozo.videobox.confapp.meeting.buddy;

import androidx.annotation.Nullable;

import java.io.Serializable;

/** Who was picked among a meeting's participants: one person by name, or everyone. */
public class ConfSelectedBuddyInfo implements Serializable {
    /**
     * May be null. The constructor does not check it against allSelected, so both fields are kept
     * exactly as passed.
     */
    @Nullable
    private final String nameValue;
    private final boolean allSelected;

    public ConfSelectedBuddyInfo(@Nullable String nameValue, boolean allSelected) {
        this.nameValue = nameValue;
        this.allSelected = allSelected;
    }

    @Nullable
    public String getNameValue() {
        return nameValue;
    }

    public boolean isAllSelected() {
        return allSelected;
    }
}
