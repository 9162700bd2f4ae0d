/*
 * Gives each web-app view model one context live data, written only through onContextReady and
 * exposed read-only to the screen that observes it.
 */
package us.zoom.proguard;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import us.zoom.zapp.protos.ZappProtos;

/** The base of the view models that a web app's callbacks write into. */
public class ZappViewModelBase extends ViewModel {
    private final MutableLiveData<ZappProtos.ZappContext> contextLiveData = new MutableLiveData<>();

    /** The context the native core answered for the app this view model's screen asked for. */
    public LiveData<ZappProtos.ZappContext> getContextLiveData() {
        return contextLiveData;
    }

    /** The core's answer to the screen's context request (main thread; see ZappManager.onAppContextReady). */
    public void onContextReady(@NonNull ZappProtos.ZappContext context) {
        // setValue must run on the main thread and notifies active observers at once.
        contextLiveData.setValue(context);
    }
}
