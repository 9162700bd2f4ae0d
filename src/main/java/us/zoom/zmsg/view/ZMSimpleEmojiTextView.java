/*
 * Ellipsizing text view that sets its text and an optional size in sp in one call.
 */
package us.zoom.zmsg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import us.zoom.uicommon.widget.view.ZMEllipsisTextView;

/** A one-line title that may hold emoji. */
public class ZMSimpleEmojiTextView extends ZMEllipsisTextView {
    public ZMSimpleEmojiTextView(Context context) {
        super(context);
    }

    public ZMSimpleEmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows text; textSizeSp 0 keeps the current size. */
    public void setEmojiText(CharSequence text, int textSizeSp) {
        // A size of zero or below keeps the current size; the size is set before the text, so the
        // new text shows at the new size.
        if (textSizeSp > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        }
        setText(text);
    }
}
