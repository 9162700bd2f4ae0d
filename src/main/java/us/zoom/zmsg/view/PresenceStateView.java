/*
 * An image view with only the two standard constructors, so its image and state are set through
 * the ImageView methods.
 */
package us.zoom.zmsg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The dot on an avatar that shows whether the contact is online. */
public class PresenceStateView extends ImageView {
    public PresenceStateView(Context context) {
        super(context);
    }

    public PresenceStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
