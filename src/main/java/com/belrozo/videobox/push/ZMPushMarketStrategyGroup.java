/*
 * One strategy per ZMPushMarketEntry value is initialized and stored in enum order, with its
 * server push tag at the matching index of serverPushTagList, for the inherited handlePush to run
 * on every tag found in a message.
 */
package com.belrozo.videobox.push;

import com.belrozo.videobox.push.strategy.ZMPushBaseStrategy;
import com.belrozo.videobox.push.type.ZMPushMarketEntry;

import us.zoom.proguard.Logger;

public class ZMPushMarketStrategyGroup extends ZMPushBaseStrategyGroup {

    private static final String TAG = "ZMPushMarketStrategyGroup";
    private static final long serialVersionUID = 1l;

    @Override
    public void init() {
        Logger.log(TAG, "init: ");
        ZMPushMarketEntry[] zmPushMarketEntries = ZMPushMarketEntry.values();
        this.serverPushTagList.clear();
        this.strategyList.clear();
        for (ZMPushMarketEntry zmPushMarketEntry : zmPushMarketEntries) {
            ZMPushBaseStrategy zmPushBaseStrategy = zmPushMarketEntry.getExecuteStrategy();
            // init on each strategy is called before its tag is read and stored.
            zmPushBaseStrategy.init();
            this.serverPushTagList.add(zmPushBaseStrategy.getServerPushTag());
            this.strategyList.add(zmPushBaseStrategy);
        }
    }
}
