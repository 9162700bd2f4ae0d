/*
 * Turns room-detection callbacks into LiveData. Each on-method writes through set(), which picks
 * setValue or postValue by thread, and the page observes the three getters, which expose the data
 * read-only.
 */
package us.zoom.proguard;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import us.zoom.module.api.zr.IZmZRService;

/**
 * A page's listener of the Zoom Rooms service (IZmZRService.addDetectZoomRoomListener): what the
 * service reports becomes live data the page observes. Reports from other threads are posted.
 */
public class DetectZoomRoomViewModel extends ViewModel {
    /**
     * Each stream keeps only its latest value, and LiveData hands that value to a new observer at
     * once, so a page re-created after a report still sees it.
     */
    private final MutableLiveData<Boolean> pairState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> unpaired = new MutableLiveData<>();
    private final MutableLiveData<IZmZRService.ZRDetectState> detectResult = new MutableLiveData<>();

    /** Whether the last pair request paired a room. */
    public LiveData<Boolean> getPairStateLiveData() {
        return pairState;
    }

    /** Set each time the room is unpaired. */
    public LiveData<Boolean> getUnpairedLiveData() {
        return unpaired;
    }

    /** How a room was detected, each time one is. */
    public LiveData<IZmZRService.ZRDetectState> getDetectResultLiveData() {
        return detectResult;
    }

    public void onPairResult(boolean paired) {
        set(pairState, paired);
    }

    public void onUnpaired() {
        set(unpaired, true);
    }

    public void onDetectResult(@NonNull IZmZRService.ZRDetectState state) {
        set(detectResult, state);
    }

    private static <T> void set(MutableLiveData<T> data, T value) {
        // setValue must run on the main thread, so other threads use postValue, which delivers
        // later on the main thread; several posts made before delivery collapse into the last one.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }
}
