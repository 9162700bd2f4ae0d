package com.belrozo.annotate.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** The annotation toolbar. It keeps the tool function last picked in a popup. */
public class AnnoToolbar extends FrameLayout {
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
}
