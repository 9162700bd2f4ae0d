/*
 * Title row that finds its child views by id and switches the muted and archived marks from a
 * state object, also marking the row selected.
 */
package us.zoom.zmsg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import us.zoom.proguard.ChatListViewHelper;
import us.zoom.proguard.MessageAvatarState;
import us.zoom.videomeetings.R;

/**
 * A chat row's title line: the title (txtTitle), a sub-channel's name (txtSubCmcName) and the
 * muted (imgMuted) and archived (txtArchived) marks.
 */
public class ZmSessionBriefInfoTitleView extends LinearLayout {
    public ZmSessionBriefInfoTitleView(Context context) {
        super(context);
    }

    public ZmSessionBriefInfoTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The title text view, part of this view's layout (helper: the row's view helper). */
    public ZMSimpleEmojiTextView getTitleView(ChatListViewHelper helper) {
        // Null when the layout has no txtTitle.
        return findViewById(R.id.txtTitle);
    }

    /** Shows the muted and archived marks of state; selected marks the row's open chat. */
    public void bindState(MessageAvatarState state, boolean selected) {
        // state must not be null; each mark follows its own flag.
        setMarkVisible(R.id.imgMuted, state.isMuted());
        setMarkVisible(R.id.txtArchived, state.isArchived());
        setSelected(selected);
    }

    private void setMarkVisible(int id, boolean visible) {
        View mark = findViewById(id);
        // A layout without this mark is skipped rather than failing; GONE frees the mark's space,
        // unlike INVISIBLE.
        if (mark != null) {
            mark.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
