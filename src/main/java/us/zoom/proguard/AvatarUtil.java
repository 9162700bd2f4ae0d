/*
 * Maps a contact's meta info to the parameters for its avatar.
 */
package us.zoom.proguard;

import com.belrozo.videobox.view.AvatarView;

import us.zoom.zmsg.model.ZmBuddyMetaInfo;

/** Avatars of contacts. */
public final class AvatarUtil {
    private AvatarUtil() {
    }

    /** The contact's picture file, or else the first letter of its name in the colour of its jid. */
    public static AvatarView.ParamsBuilder buildAvatarParams(ZmBuddyMetaInfo info) {
        // The screen name and jid both go to setName, and the avatar path goes to setResource with
        // id 0. The builder is returned unbuilt for the caller to finish.
        return new AvatarView.ParamsBuilder(0, true)
                .setName(info.getScreenName(), info.getJid())
                .setResource(0, info.getAvatarPath());
    }
}
