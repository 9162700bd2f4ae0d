/*
 * Forwards each ZAK refresh failure code from live data to EntryUILogic, which logs it.
 */
package us.zoom.zapp.onzoom.entrance;

import androidx.lifecycle.Observer;

public final class RefreshErrorObserver implements Observer {
    @Override
    public final void onChanged(Object obj) {
        EntryUILogic.onRefreshError((Integer) obj);
    }
}
