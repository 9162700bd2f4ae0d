package us.zoom.zmsg.model;

import java.io.Serializable;

/** A chat contact: its jid and the name shown for it. */
public class ZmBuddyMetaInfo implements Serializable {
    private final String jid;
    private final String screenName;

    public ZmBuddyMetaInfo(String jid, String screenName) {
        this.jid = jid;
        this.screenName = screenName;
    }

    public String getJid() {
        return jid;
    }

    public String getScreenName() {
        return screenName;
    }
}
