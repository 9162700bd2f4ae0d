/*
 * Turns ZakRefresher callbacks into two live-data streams. EntryUILogic registers the
 * fragment-scoped instance as a listener and observes both streams. A failure code is only logged,
 * and a refreshed ZAK cancels the pending timeout and loads the page.
 */
package us.zoom.zapp.onzoom.entrance;

import androidx.lifecycle.ViewModel;

import us.zoom.proguard.ZakRefresher;
import us.zoom.proguard.AppLiveData;

public class EntryRefreshViewModel extends ViewModel implements ZakRefresher.Listener {
    private final AppLiveData<Integer> failureCode = new AppLiveData<>();
    private final AppLiveData<String> refreshedUrl = new AppLiveData<>();

    public AppLiveData<Integer> getFailureCode() {
        return this.failureCode;
    }

    public AppLiveData<String> getRefreshedUrl() {
        return this.refreshedUrl;
    }

    @Override
    public void onFailed(int code) {
        this.failureCode.setValue(code);
    }

    @Override
    public void onRefreshed(String zak) {
        this.refreshedUrl.setValue(zak);
    }
}
