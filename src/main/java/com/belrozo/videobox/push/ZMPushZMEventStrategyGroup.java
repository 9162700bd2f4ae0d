/*
 * Initializes one strategy per ZMPushZMEventEntry value and lists it with its server push tag in
 * enum order; the base handlePush runs each strategy whose tag the message data contains.
 */
package com.belrozo.videobox.push;

import com.belrozo.videobox.push.strategy.ZMPushBaseStrategy;
import com.belrozo.videobox.push.type.ZMPushZMEventEntry;

import us.zoom.proguard.Logger;

public class ZMPushZMEventStrategyGroup extends ZMPushBaseStrategyGroup {

  private static final String TAG = "ZMPushZMEventStrategyGroup";
  private static final long serialVersionUID = 1l;

  @Override
  public void init() {
    Logger.log(TAG, "init: ");
    ZMPushZMEventEntry[] zmPushZMEventEntries = ZMPushZMEventEntry.values();
    this.serverPushTagList.clear();
    this.strategyList.clear();
    for (ZMPushZMEventEntry zmPushZMEventEntry : zmPushZMEventEntries) {
      ZMPushBaseStrategy zmPushBaseStrategy = zmPushZMEventEntry.getExecuteStrategy();
      zmPushBaseStrategy.init();
      // Tag and strategy are appended in the same iteration, so index i of both lists refers to
      // one entry.
      this.serverPushTagList.add(zmPushBaseStrategy.getServerPushTag());
      this.strategyList.add(zmPushBaseStrategy);
    }
  }
}
