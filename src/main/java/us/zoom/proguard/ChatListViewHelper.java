/*
 * Lazily inflates optional row views. The typed public methods delegate to one generic lookup that
 * returns an already inflated view or inflates the stub, so repeated binds of a recycled row reuse
 * the same view.
 */
package us.zoom.proguard;

import android.view.View;
import android.view.ViewStub;

import com.belrozo.videobox.view.EmojiTextView;

import us.zoom.zmsg.view.PresenceStateView;

/** Inflates a chat row's optional views from their ViewStubs, once per row view. */
public class ChatListViewHelper {

    public EmojiTextView inflateMessageView(View row, int stubId, int inflatedId) {
        return inflate(row, stubId, inflatedId, EmojiTextView.class);
    }

    public PresenceStateView inflatePresenceStateView(View row, int stubId, int inflatedId) {
        return inflate(row, stubId, inflatedId, PresenceStateView.class);
    }

    /** The view already inflated under inflatedId, else the stub's view; null if neither is there. */
    private static <T extends View> T inflate(View row, int stubId, int inflatedId, Class<T> type) {
        View view = row.findViewById(inflatedId);
        if (view == null) {
            View stub = row.findViewById(stubId);
            if (stub instanceof ViewStub) {
                ((ViewStub) stub).setInflatedId(inflatedId);
                view = ((ViewStub) stub).inflate();
            }
        }
        // A view of the wrong type yields null rather than a ClassCastException.
        return type.isInstance(view) ? type.cast(view) : null;
    }
}
