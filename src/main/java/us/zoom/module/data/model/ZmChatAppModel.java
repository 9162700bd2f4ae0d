/*
 * Wraps a request to open a chat app: the FragmentManager and Bundle given to the constructor are
 * stored as they are, and every getter reads one field of the Data held in the Bundle under
 * ARG_DATA. Data is a plain Serializable holder with public fields, which the sender fills before
 * putting it in the Bundle.
 */
package us.zoom.module.data.model;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.io.Serializable;

/**
 * A request to open a chat app on a message: where to show it (the fragment manager) and its
 * arguments, whose "data" is the message's {@link Data}.
 */
public class ZmChatAppModel {
    /**
     * The Bundle key that data() looks up for the Data object.
     */
    public static final String ARG_DATA = "data";

    private final FragmentManager fragmentManager;
    private final Bundle bundle;

    public ZmChatAppModel(FragmentManager fragmentManager, Bundle bundle) {
        this.fragmentManager = fragmentManager;
        this.bundle = bundle;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /**
     * The bundle is read again on every getter call, so the getters see whatever Data the bundle
     * holds at that moment. When the key is missing or holds another type, a new empty Data is
     * returned, and the getters give null, false or 0 instead of throwing. The bundle itself must
     * not be null.
     */
    private Data data() {
        Serializable data = bundle.getSerializable(ARG_DATA);
        // For example, a Bundle holding a String under "data" makes getAppId() return null and
        // getOpenSrc() return 0.
        return data instanceof Data ? (Data) data : new Data();
    }

    public String getAppId() {
        return data().appId;
    }

    public String getActionId() {
        return data().actionId;
    }

    public String getAction() {
        return data().action;
    }

    public String getUrl() {
        return data().url;
    }

    public boolean isGroup() {
        return data().isGroup;
    }

    public String getSessionId() {
        return data().sessionId;
    }

    public String getMessageId() {
        return data().messageId;
    }

    public String getThreadId() {
        return data().threadId;
    }

    public String getTriggerId() {
        return data().triggerId;
    }

    public int getOpenSrc() {
        return data().openSrc;
    }

    public String getOpenSrcStr() {
        return data().openSrcStr;
    }

    public String getMessageHash() {
        return data().messageHash;
    }

    public String getBotMessageId() {
        return data().botMessageId;
    }

    public String getAllowedDomains() {
        return data().allowedDomains;
    }

    public String getIsInternalAppWithZapLaunch() {
        return data().isInternalAppWithZapLaunch;
    }

    public long getAppFeature() {
        return data().appFeature;
    }

    /** The chat message a chat app is opened on. */
    public static class Data implements Serializable {
        /**
         * Fields that are never set keep Java defaults: null strings, false and 0.
         */
        public String appId;
        public String actionId;
        public String action;
        public String url;
        public boolean isGroup;
        public String sessionId;
        public String messageId;
        public String threadId;
        public String triggerId;
        public int openSrc;
        public String openSrcStr;
        public String messageHash;
        public String botMessageId;
        public String allowedDomains;
        public String isInternalAppWithZapLaunch;
        public long appFeature;
        /** The app's icon: a local file path (or file: URI). */
        public String iconPath;
    }
}
