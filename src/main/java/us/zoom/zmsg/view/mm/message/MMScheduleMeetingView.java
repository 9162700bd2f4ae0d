/*
 * Rebuilds a card's attendee strip in one static call: the panel is cleared, one square AvatarView
 * is added per shown jid, and the overflow counter is set or hidden, so calling it again on a
 * reused panel leaves no stale avatars.
 */
package us.zoom.zmsg.view.mm.message;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.view.AvatarView;

import java.util.List;

import us.zoom.proguard.BuddyNameUtil;
import us.zoom.proguard.DensityUtil;
import us.zoom.proguard.MessengerInstance;
import us.zoom.zmsg.ptapp.jnibean.ZoomBuddy;
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;

/** A meeting card's shared parts. */
public final class MMScheduleMeetingView {
    private static final int AVATAR_SIZE_DP = 24;

    /**
     * Private, so the class is only a holder for static helpers.
     */
    private MMScheduleMeetingView() {
    }

    /**
     * Fills avatarsPanel with one avatar for each of the first max attendees (named from the
     * messenger's buddy when it knows the jid) and shows "+N" in moreCount for the rest of count
     * attendees; moreCount is hidden when nobody is left out.
     */
    public static void bindAttendeeAvatars(MessengerInstance inst, LinearLayout avatarsPanel, TextView moreCount,
            List<String> attendees, int count, int max) {
        Context context = avatarsPanel.getContext();
        avatarsPanel.removeAllViews();
        // A null instance or messenger falls back to the jid as the name for every avatar.
        ZoomMessenger messenger = inst == null ? null : inst.getZoomMessenger();
        int shown = Math.min(max, attendees.size());
        int size = DensityUtil.dip2px(context, AVATAR_SIZE_DP);
        for (int i = 0; i < shown; i++) {
            String jid = attendees.get(i);
            ZoomBuddy buddy = messenger == null ? null : messenger.getBuddyWithJID(jid);
            String name = buddy == null ? jid : BuddyNameUtil.getDisplayName(buddy, null);
            AvatarView avatar = new AvatarView(context);
            avatar.setAvatar(new AvatarView.ParamsBuilder(0, true).setName(name, jid));
            avatar.setContentDescription(name);
            avatarsPanel.addView(avatar, new LinearLayout.LayoutParams(size, size));
        }
        // count can exceed the list; the larger of the two is the total. Example: 5 jids, count
        // 12, max 3 gives 3 avatars and +9.
        int rest = Math.max(count, attendees.size()) - shown;
        if (rest > 0) {
            moreCount.setText("+" + rest);
            moreCount.setVisibility(View.VISIBLE);
        } else {
            moreCount.setVisibility(View.GONE);
        }
    }
}
