/*
 * Fills the group's parallel tag and strategy lists from ZmPushMeetingEntry values in enum order;
 * push handling is inherited, so each strategy whose tag is a key in the message data executes and
 * checks recovery.
 */
package com.belrozo.videobox.push;

import com.belrozo.videobox.push.strategy.ZMPushBaseStrategy;
import com.belrozo.videobox.push.type.ZmPushMeetingEntry;

import us.zoom.proguard.Logger;

public class ZMPushMeetingStrategyGroup extends ZMPushBaseStrategyGroup {

  private static final String TAG = "ZMPushMeetingStrategyGroup";
  private static final long serialVersionUID = 1l;

  @Override
  public void init() {
    Logger.log(TAG, "init: ");
    ZmPushMeetingEntry[] zmPushMeetingEntries = ZmPushMeetingEntry.values();
    // Both lists are emptied together so their indexes stay matched.
    this.serverPushTagList.clear();
    this.strategyList.clear();
    for (ZmPushMeetingEntry zmPushMeetingEntry : zmPushMeetingEntries) {
      ZMPushBaseStrategy zmPushBaseStrategy = zmPushMeetingEntry.getExecuteStrategy();
      zmPushBaseStrategy.init();
      this.serverPushTagList.add(zmPushBaseStrategy.getServerPushTag());
      this.strategyList.add(zmPushBaseStrategy);
    }
  }
}
