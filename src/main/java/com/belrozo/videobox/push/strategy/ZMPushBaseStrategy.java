/*
 * Base for the push handlers. Each instance is bound to one server tag, does its work in execute,
 * and can record that a push arrived while the user was signed out. That recovery flag belongs to
 * the instance and is sticky: the check only ever sets it, and only init clears it. The enums in
 * the type package hold one instance per constant, so each flag lives as long as its constant.
 * title and body give subclasses the text to show, preferring message over the data map.
 */
package com.belrozo.videobox.push.strategy;

import android.content.Context;

import com.google.firebase.messaging.a0_2;

import java.io.Serializable;
import java.util.Map;

import us.zoom.module.api.IMainService;
import us.zoom.proguard.Logger;
import us.zoom.proguard.ZmModuleManager;

/**
 * Handles the pushes that carry one server tag as a data key. A group runs {@link #execute} and then
 * {@link #checkIsNeedRecoveryToAutoLogin}.
 */
public abstract class ZMPushBaseStrategy implements Serializable {

    private static final String TAG = "ZMPushBaseStrategy";
    private static final long serialVersionUID = 1L;

    private final String serverPushTag;
    /**
     * Read through isNeedRecoveryToAutoLogin. It stays false until a check finds the user signed
     * out.
     */
    private boolean needRecoveryToAutoLogin;

    protected ZMPushBaseStrategy(String serverPushTag) {
        this.serverPushTag = serverPushTag;
    }

    /** Called by the group each time it builds its routing table; clears what the last push left. */
    public void init() {
        needRecoveryToAutoLogin = false;
    }

    public String getServerPushTag() {
        return serverPushTag;
    }

    public abstract void execute(Context context, Map<String, String> messageData, a0_2 message);

    /**
     * A push for a signed-out user means the session was lost while the app slept: mark that the
     * sign-in should be recovered the next time the app starts its login.
     */
    public void checkIsNeedRecoveryToAutoLogin() {
        IMainService main = ZmModuleManager.getInstance().getService(IMainService.class);
        // A missing main service leaves the flag as it was, and so does a signed-in user.
        if (main != null && !main.isUserLogin()) {
            needRecoveryToAutoLogin = true;
            Logger.log(TAG, "checkIsNeedRecoveryToAutoLogin: %s push while signed out", serverPushTag);
        }
    }

    public boolean isNeedRecoveryToAutoLogin() {
        return needRecoveryToAutoLogin;
    }

    /** The notification title: the notification payload's, else the data's "title". */
    protected static String title(Map<String, String> data, a0_2 message) {
        String t = message == null ? null : message.getTitle();
        // Example: a message with a null title and data {"title":"Hi"} gives "Hi". With neither,
        // the result is null. The data map must be non-null whenever the message has no title.
        return t != null ? t : data.get("title");
    }

    /** The notification body: the notification payload's, else the data's "body". */
    protected static String body(Map<String, String> data, a0_2 message) {
        String b = message == null ? null : message.getBody();
        return b != null ? b : data.get("body");
    }
}
