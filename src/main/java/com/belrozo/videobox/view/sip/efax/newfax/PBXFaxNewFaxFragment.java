package com.belrozo.videobox.view.sip.efax.newfax;

import android.view.View;

import us.zoom.uicommon.fragment.ZMFragment;

/** A new fax. It keeps the context menu item last chosen. */
public class PBXFaxNewFaxFragment extends ZMFragment {
    public int chosenMenuItem = -1;

    public static void onContextMenuItem(MenuAdapter menu, PBXFaxNewFaxFragment fragment, View view, int position) {
        fragment.chosenMenuItem = position;
    }

    /** The items of the fragment's context menu. */
    public static class MenuAdapter {
    }
}
