/*
 * Base for the push strategy groups. The constructor calls the subclass's init to fill the tag and
 * strategy lists, and the default handlePush runs every strategy whose tag is a key in the message
 * data, with no early return and no fallback.
 */
package com.belrozo.videobox.push;

import android.content.Context;

import com.google.firebase.messaging.a0_2;
import com.belrozo.videobox.push.strategy.ZMPushBaseStrategy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ZMPushBaseStrategyGroup implements Serializable {

    /**
     * This class's field initializers run before this body, so the lists exist when init runs, but
     * subclass instance fields are not yet set.
     */
    public ZMPushBaseStrategyGroup() {
        init();
    }

    protected final List<String> serverPushTagList = new ArrayList<>();
    protected final List<ZMPushBaseStrategy> strategyList = new ArrayList<>();

    public abstract void init();

    public List<String> getServerPushTagList() {
        return serverPushTagList;
    }

    public List<ZMPushBaseStrategy> getStrategyList() {
        return strategyList;
    }

    public void handlePush(Context context, Map<String, String> messageData, a0_2 message) {
        List<ZMPushBaseStrategy> strategies = getStrategyList();
        for (ZMPushBaseStrategy strategy : strategies) {
            if (messageData.containsKey(strategy.getServerPushTag())) {
                strategy.execute(context, messageData, message);
                strategy.checkIsNeedRecoveryToAutoLogin();
            }
        }
    }
}
