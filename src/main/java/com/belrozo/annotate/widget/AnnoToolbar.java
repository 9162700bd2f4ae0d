/*
 * A FrameLayout that keeps the function, value and extra from a popup pick in public fields, and
 * logs clicked views by id.
 */
package com.belrozo.annotate.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import us.zoom.proguard.Logger;

/** The annotation toolbar. It keeps the tool function last picked in a popup. */
public class AnnoToolbar extends FrameLayout {
    /**
     * Stays -1 until the first pick; value and extra start at 0.
     */
    public int selectedFunc = -1;
    public int selectedValue;
    public int selectedExtra;

    public AnnoToolbar(Context context) {
        super(context);
    }

    public static void onPopupFuncSelected(AnnoToolbar toolbar, View anchor, int func, int value, int extra) {
        toolbar.selectedFunc = func;
        toolbar.selectedValue = value;
        toolbar.selectedExtra = extra;
    }

    /** Handles a click on one of this screen's views (the clicked view may be null). */
    public static void handleClick(AnnoToolbar target, View v) {
        // A null view logs the text null instead of an id.
        Logger.log("AnnoToolbar", "handleClick: " + (v == null ? null : v.getId()));
    }
}
