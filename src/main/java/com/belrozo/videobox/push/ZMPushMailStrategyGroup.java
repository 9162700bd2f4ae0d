/*
 * Builds the mail group's strategy list from every ZMPushMailEntry value, initializing each
 * strategy and recording its server push tag at the same index; the inherited handlePush then runs
 * every strategy whose tag appears in a message.
 */
package com.belrozo.videobox.push;

import com.belrozo.videobox.push.strategy.ZMPushBaseStrategy;
import com.belrozo.videobox.push.type.ZMPushMailEntry;

import us.zoom.proguard.Logger;

public class ZMPushMailStrategyGroup extends ZMPushBaseStrategyGroup {

    private static final String TAG = "ZMPushMailStrategyGroup";
    private static final long serialVersionUID = 1l;

    @Override
    public void init() {
        Logger.log(TAG, "init: ");
        ZMPushMailEntry[] zmPushMailEntries = ZMPushMailEntry.values();
        // Clearing first stops a second init call from adding each entry twice.
        this.serverPushTagList.clear();
        this.strategyList.clear();
        for (ZMPushMailEntry zmPushMailEntry : zmPushMailEntries) {
            ZMPushBaseStrategy zmPushBaseStrategy = zmPushMailEntry.getExecuteStrategy();
            zmPushBaseStrategy.init();
            this.serverPushTagList.add(zmPushBaseStrategy.getServerPushTag());
            this.strategyList.add(zmPushBaseStrategy);
        }
    }
}
