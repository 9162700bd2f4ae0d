/*
 * Single-method listener that reports a menu click by the item's position, not its id.
 */
package us.zoom.proguard;

import android.view.View;

/** Told of a click on the context menu item at position. */
public interface ContextMenuClickListener {
    void onContextMenuClick(View view, int position);
}
