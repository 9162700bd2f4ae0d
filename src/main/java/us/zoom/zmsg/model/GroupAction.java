/*
 * Record of one group change as passed to onGroupAction, with the ids of the group, its sub-groups
 * and the acting user, the action type and the me flag, all set once in the constructor.
 */
package us.zoom.zmsg.model;

import java.util.List;

/**
 * A change to a group that the messenger reports: the group and its sub-groups, the kind of action,
 * who did it and whether the buddies it concerns include me.
 */
public class GroupAction {
    private final String groupId;
    private final int actionType;
    private final String actionOwnerId;
    private final boolean meInBuddies;
    private final List<String> subGroupIds;

    public GroupAction(String groupId, int actionType, String actionOwnerId, boolean meInBuddies,
            List<String> subGroupIds) {
        this.groupId = groupId;
        this.actionType = actionType;
        this.actionOwnerId = actionOwnerId;
        this.meInBuddies = meInBuddies;
        // The list is stored as given, not copied, so later changes by the caller show through
        // getSubGroupIds.
        this.subGroupIds = subGroupIds;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getActionType() {
        return actionType;
    }

    public String getActionOwnerId() {
        return actionOwnerId;
    }

    /** Whether the action's buddies include me. */
    public boolean isMeInBuddies() {
        return meInBuddies;
    }

    public List<String> getSubGroupIds() {
        return subGroupIds;
    }
}
