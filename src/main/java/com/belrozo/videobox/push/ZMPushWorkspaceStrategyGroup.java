/*
 * Builds the workspace group's strategies from each ZMPushWorkspaceEntry value, logging through
 * ZMFirebaseMessagingService.PushLogger rather than the Logger the other groups use. The tag and
 * strategy lists are filled at matching indexes and handled by the inherited handlePush.
 */
package com.belrozo.videobox.push;

import com.belrozo.videobox.ZMFirebaseMessagingService;
import com.belrozo.videobox.push.strategy.ZMPushBaseStrategy;
import com.belrozo.videobox.push.type.ZMPushWorkspaceEntry;

public class ZMPushWorkspaceStrategyGroup extends ZMPushBaseStrategyGroup {
    private static final String TAG = "ZMPushWorkspaceStrategyGroup";
    private static final long serialVersionUID = 1;

    @Override
    public void init() {
        ZMFirebaseMessagingService.PushLogger.log(TAG, "initialize workspace strategy");
        ZMPushWorkspaceEntry[] entries = ZMPushWorkspaceEntry.values();
        this.serverPushTagList.clear();
        // Emptying both lists before the loop keeps each tag and its strategy at the same index
        // even if init runs again.
        this.strategyList.clear();
        for (ZMPushWorkspaceEntry zmPushWorkspaceEntry : entries) {
            ZMPushBaseStrategy zmPushBaseStrategy = zmPushWorkspaceEntry.getExecuteStrategy();
            zmPushBaseStrategy.init();
            this.serverPushTagList.add(zmPushBaseStrategy.getServerPushTag());
            this.strategyList.add(zmPushBaseStrategy);
        }
    }
}
