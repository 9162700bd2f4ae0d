/*
 * A plain TextView subclass, built from code or from XML attributes, that the app's other text
 * views extend.
 */
package us.zoom.uicommon.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The app's plain text view. */
public class ZMCommonTextView extends TextView {
    public ZMCommonTextView(Context context) {
        super(context);
    }

    public ZMCommonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
