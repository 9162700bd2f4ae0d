/*
 * Fixes a group's id and display name at construction, while its kinds live in an EnumSet that
 * with only ever adds to, so flags stay set and duplicates are ignored; each is-method reads one
 * flag, so a group can be several kinds at once, e.g. new ZoomGroup("g", "Team").with(Flag.ROOM,
 * Flag.BROADCAST) answers true to both isRoom and isBroadcast.
 */
package us.zoom.zmsg.ptapp.jnibean;

import android.content.Context;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the messenger's native core (not available here): a group chat or channel as the
 * core holds it. Its kinds are the flags set with {@link #with}.
 */
public class ZoomGroup {
    public enum Flag {
        ARCHIVE_CHANNEL, SUB_CMC, SHARED_SPACE_CHANNEL, FORCE_E2E, SHARED_SPACE_GENERAL_CHANNEL,
        SHARED_SPACE_OPEN_CHANNEL, BROADCAST, ROOM, PUBLIC_ROOM, PERSISTENT_MEETING, PMC_RECURRING
    }

    private final String groupID;
    private final String displayName;
    private final Set<Flag> flags = EnumSet.noneOf(Flag.class);
    private String parentId;
    private String sharedSpaceName;
    private final List<String> e2eOnlineMembers = new ArrayList<>();

    public ZoomGroup(String groupID, String displayName) {
        this.groupID = groupID;
        this.displayName = displayName;
    }

    public ZoomGroup with(Flag... set) {
        for (Flag flag : set) {
            flags.add(flag);
        }
        return this;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupDisplayName(Context context) {
        return displayName;
    }

    /** For a sub-channel: its parent group's id. */
    public String getGroupCommonInfoParentId() {
        return parentId;
    }

    public void setGroupCommonInfoParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getSharedSpaceName() {
        return sharedSpaceName;
    }

    public void setSharedSpaceName(String sharedSpaceName) {
        this.sharedSpaceName = sharedSpaceName;
    }

    /** The members' jids now online in an encrypted group (a live list; add to it). */
    public List<String> getE2EOnLineMembers() {
        return e2eOnlineMembers;
    }

    public boolean isArchiveChannel() {
        return flags.contains(Flag.ARCHIVE_CHANNEL);
    }

    public boolean isSubCmc() {
        return flags.contains(Flag.SUB_CMC);
    }

    public boolean isSharedSpaceChannel() {
        return flags.contains(Flag.SHARED_SPACE_CHANNEL);
    }

    public boolean isForceE2EGroup() {
        return flags.contains(Flag.FORCE_E2E);
    }

    public boolean isSharedSpaceGeneralChannel() {
        return flags.contains(Flag.SHARED_SPACE_GENERAL_CHANNEL);
    }

    public boolean isSharedSpaceOpenChannel() {
        return flags.contains(Flag.SHARED_SPACE_OPEN_CHANNEL);
    }

    public boolean isBroadcast() {
        return flags.contains(Flag.BROADCAST);
    }

    public boolean isRoom() {
        return flags.contains(Flag.ROOM);
    }

    public boolean isPublicRoom() {
        return flags.contains(Flag.PUBLIC_ROOM);
    }

    public boolean isPersistentMeetingGroup() {
        return flags.contains(Flag.PERSISTENT_MEETING);
    }

    public boolean isPMCRecurringMeeting() {
        return flags.contains(Flag.PMC_RECURRING);
    }
}
