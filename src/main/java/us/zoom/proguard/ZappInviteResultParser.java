/*
 * Extracts the picked participants or contacts from an invite screen's result intent, and
 * tolerates extras of the wrong type.
 */
package us.zoom.proguard;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.meeting.buddy.ConfSelectedBuddyInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import us.zoom.zmsg.model.ZmBuddyMetaInfo;

/** Reads who was picked from the result of a web app's invite screens. */
public final class ZappInviteResultParser {
    /**
     * The invite screens must put their results under these keys; a result under any other key
     * reads as null.
     */
    public static final String EXTRA_SELECTED_BUDDY_INFO = "selected_buddy_info";
    public static final String EXTRA_BUDDY_META_INFO_LIST = "buddy_meta_info_list";

    private ZappInviteResultParser() {
    }

    /** The meeting participant picked, or null when the result carries none. */
    @Nullable
    public static ConfSelectedBuddyInfo parseSelectedBuddyInfo(Intent data) {
        Serializable value = data.getSerializableExtra(EXTRA_SELECTED_BUDDY_INFO);
        // A missing extra and an extra of another type both give null, so callers can't tell them
        // apart.
        return value instanceof ConfSelectedBuddyInfo ? (ConfSelectedBuddyInfo) value : null;
    }

    /** The contacts picked, or null when the result carries no list. */
    @Nullable
    public static List<ZmBuddyMetaInfo> parseBuddyMetaInfoList(Intent data) {
        Serializable value = data.getSerializableExtra(EXTRA_BUDDY_META_INFO_LIST);
        if (!(value instanceof List)) {
            return null;
        }
        List<ZmBuddyMetaInfo> buddies = new ArrayList<>();
        // Items of other types, nulls included, are dropped. A list [info, "x", null] gives
        // [info], and a list with no matching items gives an empty list, not null.
        for (Object item : (List<?>) value) {
            if (item instanceof ZmBuddyMetaInfo) {
                buddies.add((ZmBuddyMetaInfo) item);
            }
        }
        return buddies;
    }
}
