/*
 * Picks the label a contact is shown by, falling back through three sources in a fixed order.
 */
package us.zoom.proguard;

import android.text.TextUtils;

import us.zoom.zmsg.model.ZmBuddyMetaInfo;
import us.zoom.zmsg.ptapp.jnibean.ZoomBuddy;

/** The name a contact is shown by. */
public final class BuddyNameUtil {
    private BuddyNameUtil() {
    }

    /** The buddy's screen name, else the one in metaInfo (may be null), else the buddy's jid. */
    public static String getDisplayName(ZoomBuddy buddy, ZmBuddyMetaInfo metaInfo) {
        // buddy must not be null, since it is read before any check; TextUtils.isEmpty treats a
        // null screen name and an empty one alike, so either falls through.
        if (!TextUtils.isEmpty(buddy.getScreenName())) {
            return buddy.getScreenName();
        }
        if (metaInfo != null && !TextUtils.isEmpty(metaInfo.getScreenName())) {
            return metaInfo.getScreenName();
        }
        return buddy.getJid();
    }
}
