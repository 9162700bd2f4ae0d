/*
 * Opens a push-to-talk channel through the IPBXService module instead of posting a notification.
 */
package com.belrozo.videobox.push.strategy;

import android.content.Context;

import com.google.firebase.messaging.a0_2;

import java.util.Map;

import us.zoom.module.api.pbx.IPBXService;
import us.zoom.proguard.Logger;
import us.zoom.proguard.ZmModuleManager;

/** A push-to-talk channel push: the phone module opens the channel the data names. */
public class ZMPushPttChannelStrategy extends ZMPushBaseStrategy {

    private static final String TAG = "ZMPushPttChannelStrategy";
    private static final long serialVersionUID = 1L;

    public ZMPushPttChannelStrategy(String serverPushTag) {
        super(serverPushTag);
    }

    @Override
    public void execute(Context context, Map<String, String> messageData, a0_2 message) {
        // The channel id is the value stored under this strategy's own server tag. For example,
        // {"pbx_ptt_channel":"c7"} opens c7.
        String channelId = messageData.get(getServerPushTag());
        IPBXService pbx = ZmModuleManager.getInstance().getService(IPBXService.class);
        // A missing service, or a missing or empty channel id, drops the push after one log line.
        if (pbx == null || channelId == null || channelId.isEmpty()) {
            Logger.log(TAG, "execute: no phone service or channel");
            return;
        }
        String reqId = messageData.get("req_id");
        // A missing req_id is sent as an empty string, never as null.
        pbx.openChannel(reqId == null ? "" : reqId, channelId);
    }
}
