/*
 * Queues the native sidecar's requests into three LiveData streams that the screen observes:
 * function calls, confirmation dialogs and CTA status updates.
 */
package us.zoom.proguard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import us.zoom.zapp.protos.ZappProtos;

/** Carries the sidecar's native requests to its screen. */
public class SidecarViewModel extends ZappViewModelBase {
    private final MutableLiveData<SidecarFuncData<?>> funcCalledLive = new MutableLiveData<>();
    private final MutableLiveData<ZappProtos.ZappSidecarConfirmInfo> confirmDialogLive = new MutableLiveData<>();
    private final MutableLiveData<SidecarFuncData<ZappProtos.CTAStatusList>> ctaStatusLive = new MutableLiveData<>();

    public void onFuncCalled(SidecarFuncData<?> data) {
        // postValue may be called from any thread. Values reach observers on the main thread, and
        // several posts before it runs deliver only the last.
        funcCalledLive.postValue(data);
    }

    public void showUserConfirmDialog(ZappProtos.ZappSidecarConfirmInfo info) {
        confirmDialogLive.postValue(info);
    }

    public void updateCTAStatus(SidecarFuncData<ZappProtos.CTAStatusList> status) {
        ctaStatusLive.postValue(status);
    }

    /**
     * A read-only view, so only this view model sets values; a new observer first receives the
     * latest value.
     */
    public LiveData<SidecarFuncData<?>> getFuncCalledLive() {
        return funcCalledLive;
    }

    public LiveData<ZappProtos.ZappSidecarConfirmInfo> getConfirmDialogLive() {
        return confirmDialogLive;
    }

    public LiveData<SidecarFuncData<ZappProtos.CTAStatusList>> getCtaStatusLive() {
        return ctaStatusLive;
    }
}
