/*
 * Registers a strategy for each ZMPushPhoneEntry value, initializing it and storing it beside its
 * server push tag; with no handlePush override, a phone push runs every matching strategy rather
 * than stopping at the first.
 */
package com.belrozo.videobox.push;

import com.belrozo.videobox.push.strategy.ZMPushBaseStrategy;
import com.belrozo.videobox.push.type.ZMPushPhoneEntry;

import us.zoom.proguard.Logger;

public class ZMPushPhoneStrategyGroup extends ZMPushBaseStrategyGroup {

    private static final String TAG = "ZMPushPhoneStrategyGroup";
    private static final long serialVersionUID = 1l;

    @Override
    public void init() {
        Logger.log(TAG, "init: ");
        ZMPushPhoneEntry[] zmPushPhoneEntries = ZMPushPhoneEntry.values();
        // Resetting before the refill keeps repeated init calls from growing the lists.
        this.serverPushTagList.clear();
        this.strategyList.clear();
        for (ZMPushPhoneEntry zmPushPhoneEntry : zmPushPhoneEntries) {
            ZMPushBaseStrategy zmPushBaseStrategy = zmPushPhoneEntry.getExecuteStrategy();
            zmPushBaseStrategy.init();
            this.serverPushTagList.add(zmPushBaseStrategy.getServerPushTag());
            this.strategyList.add(zmPushBaseStrategy);
        }
    }
}
