/*
 * Serializable contact details whose jid and name are fixed, while the avatar path can be filled
 * later by fromZoomBuddy or setAvatarPath.
 */
package us.zoom.zmsg.model;

import java.io.Serializable;

import us.zoom.proguard.ZoomMessengerProvider;
import us.zoom.zmsg.ptapp.jnibean.ZoomBuddy;

/** A chat contact: its jid, the name shown for it and its picture's path. */
public class ZmBuddyMetaInfo implements Serializable {
    private final String jid;
    private final String screenName;
    /**
     * Null until set; the constructor leaves it null, and only fromZoomBuddy or the setter fill
     * it.
     */
    private String avatarPath;

    public ZmBuddyMetaInfo(String jid, String screenName) {
        this.jid = jid;
        this.screenName = screenName;
    }

    /** The buddy's details as the messenger holds them now. */
    public static ZmBuddyMetaInfo fromZoomBuddy(ZoomBuddy buddy, ZoomMessengerProvider provider) {
        // buddy must not be null; its jid, name and local picture path are read once, so later
        // changes to the buddy are not reflected here.
        ZmBuddyMetaInfo info = new ZmBuddyMetaInfo(buddy.getJid(), buddy.getScreenName());
        info.avatarPath = buddy.getLocalPicturePath();
        return info;
    }

    public String getJid() {
        return jid;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }
}
