/*
 * Maps phone-system tags to strategies. Texts and voicemails post notifications under their own
 * categories, while PTT_CHANNEL opens a channel and posts nothing. Because ids include the
 * category, an SMS and a chat that share a session_id never replace each other.
 */
package com.belrozo.videobox.push.type;

import com.belrozo.videobox.push.strategy.ZMPushNotificationStrategy;
import com.belrozo.videobox.push.strategy.ZMPushPttChannelStrategy;
import com.belrozo.videobox.push.strategy.ZMPushBaseStrategy;

/** Phone system pushes. Entry order is the group's routing order; each constant keeps one strategy. */
public enum ZMPushPhoneEntry {
    /** A text message to the phone number. */
    SMS(new ZMPushNotificationStrategy("pbx_sms", "pbx_sms", "session_id")),
    /** A new voicemail. */
    VOICEMAIL(new ZMPushNotificationStrategy("pbx_voicemail", "pbx_voicemail", "voicemail_id")),
    /** A push-to-talk channel to open. */
    PTT_CHANNEL(new ZMPushPttChannelStrategy("pbx_ptt_channel"));

    private final ZMPushBaseStrategy strategy;

    ZMPushPhoneEntry(ZMPushBaseStrategy strategy) {
        this.strategy = strategy;
    }

    public ZMPushBaseStrategy getExecuteStrategy() {
        return strategy;
    }
}
