/*
 * Gathers one strategy per ZMPushChatEntry value and sends each incoming push to them in enum
 * order, matching on which server push tags are keys in the message data. The first matching
 * strategy that does not ask to pass the push on runs its recovery check and ends handling. If
 * none finishes, the CHAT entry's strategy executes as the default.
 */
package com.belrozo.videobox.push;

import android.content.Context;

import com.google.firebase.messaging.a0_2;
import com.belrozo.videobox.push.strategy.ZMPushBaseNeedNextHandleStrategy;
import com.belrozo.videobox.push.strategy.ZMPushBaseStrategy;
import com.belrozo.videobox.push.type.ZMPushChatEntry;

import java.util.List;
import java.util.Map;

import us.zoom.proguard.Logger;

public class ZMPushChatStrategyGroup extends ZMPushBaseStrategyGroup {

    private static final String TAG = "ZMPushChatStrategyGroup";
    private static final long serialVersionUID = 1l;

    @Override
    public void init() {
        Logger.log(TAG, "init: ");
        ZMPushChatEntry[] zmPushChatEntries = ZMPushChatEntry.values();
        // Clearing before refilling keeps both lists parallel and free of duplicates when init
        // runs more than once.
        this.serverPushTagList.clear();
        this.strategyList.clear();
        for (ZMPushChatEntry zmPushChatEntry : zmPushChatEntries) {
            ZMPushBaseStrategy zmPushBaseStrategy = zmPushChatEntry.getExecuteStrategy();
            zmPushBaseStrategy.init();
            this.serverPushTagList.add(zmPushBaseStrategy.getServerPushTag());
            this.strategyList.add(zmPushBaseStrategy);
        }
    }

    @Override
    public void handlePush(Context context, Map<String, String> messageData, a0_2 message) {
        Logger.log(TAG, "handlePush: ");
        List<ZMPushBaseStrategy> strategies = getStrategyList();
        for (ZMPushBaseStrategy strategy : strategies) {
            if (messageData.containsKey(strategy.getServerPushTag())) {
                strategy.execute(context, messageData, message);
                // Example: with tags A and B both present and A's strategy asking for the next
                // handler, A executes, then B executes, checks recovery and the method returns; if
                // B were absent, CHAT would also execute after A.
                if (strategy instanceof ZMPushBaseNeedNextHandleStrategy) {
                    boolean isNeed = ((ZMPushBaseNeedNextHandleStrategy) strategy).isNeedNextStrategyHandle();
                    if (isNeed) {
                        Logger.log(TAG, "handlePush: %s strategy NeedNextStrategyHandle", strategy.getServerPushTag());
                        continue;
                    }
                }
                strategy.checkIsNeedRecoveryToAutoLogin();
                return;
            }
        }
        // No strategy finished handling the push: fall back to the default chat strategy
        handleChatDefaultPush(context, messageData, message);
    }

    /**
     * Runs CHAT even when the message holds none of the known tags.
     */
    public void handleChatDefaultPush(Context context, Map<String, String> messageData, a0_2 message) {
        Logger.log(TAG, "handleChatDefaultPush: ");
        ZMPushBaseStrategy strategy = ZMPushChatEntry.CHAT.getExecuteStrategy();
        strategy.execute(context, messageData, message);
        strategy.checkIsNeedRecoveryToAutoLogin();
    }
}
