/*
 * Forces single-line text ending in an ellipsis whichever way the view is built, because the
 * one-argument constructor goes through the two-argument one.
 */
package us.zoom.uicommon.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

/** A one-line text view that ends in an ellipsis when its text is too wide. */
public class ZMEllipsisTextView extends ZMCommonTextView {
    public ZMEllipsisTextView(Context context) {
        this(context, null);
    }

    public ZMEllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These are set after super, so they win over any line count or ellipsize given in XML.
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
