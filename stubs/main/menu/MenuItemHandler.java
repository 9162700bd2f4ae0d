package menu;

import android.view.View;

/** Stand-in: a renamed library's menu item handler (only its click listener is named). */
public final class MenuItemHandler {
    private MenuItemHandler() {
    }

    public interface ClickListener {
        void onContextMenuClick(View view, int position);
    }
}
