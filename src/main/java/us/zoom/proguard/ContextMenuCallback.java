/*
 * Single-method callback that reports the clicked view and the chosen entry's id.
 */
package us.zoom.proguard;

import android.view.View;

/** A context-menu item was chosen. */
public interface ContextMenuCallback {
    void onContextMenuClick(View view, int contextMenuId);
}
