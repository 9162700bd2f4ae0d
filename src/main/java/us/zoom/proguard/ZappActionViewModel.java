/*
 * Carries action strings from native callbacks to one main-thread observer, each action in a fresh
 * ZappEvent.
 */
package us.zoom.proguard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/** The actions a web app asks of the screen that hosts it (e.g. "closeModal"), from the native core. */
public class ZappActionViewModel extends ZappViewModelBase {
    private final MutableLiveData<ZappEvent<String>> actionEvent = new MutableLiveData<>();

    public LiveData<ZappEvent<String>> getActionEvent() {
        return actionEvent;
    }

    /** Native callbacks arrive on any thread, so the action is posted to the main thread. */
    public void postAction(String action) {
        ZappEvent<String> event = new ZappEvent<>();
        event.setValue(action);
        // postValue keeps only the latest value until the main thread runs, so two quick actions
        // can reach the observer as only the second.
        actionEvent.postValue(event);
    }
}
