/*
 * Moves the phone app's native function requests onto the main thread for its screen through
 * LiveData.
 */
package us.zoom.proguard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/** Carries the phone app's native requests to its screen. */
public class PhoneAppViewModel extends ZappViewModelBase {
    private final MutableLiveData<PhoneAppFuncData<?>> funcCalledLive = new MutableLiveData<>();

    public void onFuncCalled(PhoneAppFuncData<?> data) {
        // postValue is safe from any thread. Several posts made before the main thread runs
        // deliver only the last one to observers.
        funcCalledLive.postValue(data);
    }

    public LiveData<PhoneAppFuncData<?>> getFuncCalledLive() {
        return funcCalledLive;
    }
}
