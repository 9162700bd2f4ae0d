/*
 * Collects one strategy per ZMPushAvayaEntry value and routes an incoming push to them by message
 * key. init fills serverPushTagList and strategyList side by side in enum order, and handlePush
 * walks strategyList in that same order, so the enum order decides which strategy wins when a
 * message carries several tags. A matching strategy runs and ends handling unless it is a
 * ZMPushBaseNeedNextHandleStrategy that asks to pass the push on. If the loop ends without any
 * strategy finishing, the CALL entry's strategy handles the push.
 */
package com.belrozo.videobox.push;

import android.content.Context;

import com.google.firebase.messaging.a0_2;
import com.belrozo.videobox.push.strategy.ZMPushBaseNeedNextHandleStrategy;
import com.belrozo.videobox.push.strategy.ZMPushBaseStrategy;
import com.belrozo.videobox.push.type.ZMPushAvayaEntry;

import java.util.List;
import java.util.Map;

import us.zoom.proguard.Logger;

public class ZMPushAvayaStrategyGroup extends ZMPushBaseStrategyGroup {

  private static final String TAG = "ZMPushAvayaStrategyGroup";
  private static final long serialVersionUID = 1l;

  @Override
  public void init() {
    Logger.log(TAG, "init: ");
    ZMPushAvayaEntry[] zmPushAvayaEntries = ZMPushAvayaEntry.values();
    // Clearing first keeps a repeated init, such as one after the constructor's own call, from
    // duplicating entries.
    this.serverPushTagList.clear();
    this.strategyList.clear();
    for (ZMPushAvayaEntry zmPushAvayaEntry : zmPushAvayaEntries) {
      ZMPushBaseStrategy zmPushBaseStrategy = zmPushAvayaEntry.getExecuteStrategy();
      zmPushBaseStrategy.init();
      this.serverPushTagList.add(zmPushBaseStrategy.getServerPushTag());
      this.strategyList.add(zmPushBaseStrategy);
    }
  }

  @Override
  public void handlePush(Context context, Map<String, String> messageData,
      a0_2 message) {
    Logger.log(TAG, "handlePush: ");
    List<ZMPushBaseStrategy> strategies = getStrategyList();
    for (ZMPushBaseStrategy strategy : strategies) {
      if (messageData.containsKey(strategy.getServerPushTag())) {
        strategy.execute(context, messageData, message);
        // A pass-on strategy has already executed at this point; it skips the recovery check and
        // lets later matches, or the CALL fallback, run as well.
        if (strategy instanceof ZMPushBaseNeedNextHandleStrategy) {
          boolean isNeed = ((ZMPushBaseNeedNextHandleStrategy) strategy).isNeedNextStrategyHandle();
          if (isNeed) {
            Logger.log(TAG, "handlePush: %s strategy NeedNextStrategyHandle",
                strategy.getServerPushTag());
            continue;
          }
        }
        strategy.checkIsNeedRecoveryToAutoLogin();
        return;
      }
    }
    // No strategy finished handling the push: fall back to the default call strategy
    handleAvayaDefaultPush(context, messageData, message);
  }

  public void handleAvayaDefaultPush(Context context, Map<String, String> messageData,
      a0_2 message) {
    Logger.log(TAG, "handleChatDefaultPush: ");
    ZMPushBaseStrategy strategy = ZMPushAvayaEntry.CALL.getExecuteStrategy();
    strategy.execute(context, messageData, message);
    strategy.checkIsNeedRecoveryToAutoLogin();
  }
}
