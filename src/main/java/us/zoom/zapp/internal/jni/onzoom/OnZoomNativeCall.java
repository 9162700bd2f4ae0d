/*
 * Provides a lazily created single instance that native code initializes through nativeInit. It
 * forwards each OnZoom callback (file checks, lobby events and view-model binding) to an
 * OnZoomNativeCallImpl built in the private constructor. Return values come straight from the
 * delegate, so any false or empty result is decided there. Arguments are passed by position: for
 * the minimize, close, screenshot and page-load callbacks, the first argument lands in the
 * delegate's first parameter, which it stores as the page URL, and the second becomes the title.
 */
package us.zoom.zapp.internal.jni.onzoom;

import androidx.lifecycle.ViewModelProvider;

import us.zoom.proguard.Logger;

public class OnZoomNativeCall extends AbsOnZoomNativeCall {
    private final static String TAG = "OnZoomNativeCall";
    private static OnZoomNativeCall instance;
    private final AbsOnZoomNativeCall mBase;

    private OnZoomNativeCall(){
        this.mBase = new OnZoomNativeCallImpl();
    }

    /**
     * Synchronized lazy creation. The instance is never released, so its delegate and any bound
     * provider persist until unbindViewModelProvider is called.
     */
    public synchronized static OnZoomNativeCall getInstance() {
        if (instance == null) {
            instance = new OnZoomNativeCall();
        }

        return instance;
    }

    private native void nativeInit();

    public void initialize() {
        Logger.i(TAG, "initialize");
        this.nativeInit();
    }

    @Override
    public boolean sinkCheckFileStatus(String filePath) {
        // Before checking the file, the delegate rejects empty paths, paths containing "../" and
        // paths outside its download folder.
        return this.mBase.sinkCheckFileStatus(filePath);
    }

    @Override
    public String sinkGetDownloadFilePath(String fileName) {
        return this.mBase.sinkGetDownloadFilePath(fileName);
    }

    @Override
    public void sinkScanHybridQRCode(String eventJson, String reqId) {
        this.mBase.sinkScanHybridQRCode(eventJson, reqId);
    }

    @Override
    public boolean sinkOpenFile(String filePath) {
        return this.mBase.sinkOpenFile(filePath);
    }

    @Override
    public boolean sinkOnCommonNotificationToLobby(String eventJson) {
        return this.mBase.sinkOnCommonNotificationToLobby(eventJson);
    }

    @Override
    public void sinkOnJ2cMinimizeLobby(String eventJson, String reqId) {
        this.mBase.sinkOnJ2cMinimizeLobby(eventJson, reqId);
    }

    @Override
    public void sinkOnJ2cCloseLobby(String eventJson, String reqId) {
        this.mBase.sinkOnJ2cCloseLobby(eventJson, reqId);
    }

    @Override
    public void sinkOnJ2cScreenShot(String eventJson, String reqId) {
        this.mBase.sinkOnJ2cScreenShot(eventJson, reqId);
    }

    @Override
    public void sinkOnJ2cLobbyPageLoad(String eventJson, String reqId) {
        this.mBase.sinkOnJ2cLobbyPageLoad(eventJson, reqId);
    }

    @Override
    public void sinkSetHybridHeader(String eventJson) {
        this.mBase.sinkSetHybridHeader(eventJson);
    }

    @Override
    public void sinkSwitchZELobbyMode(String eventJson) {
        this.mBase.sinkSwitchZELobbyMode(eventJson);
    }

    @Override
    public void sinkOnGetAppContextDoneCall(String reqId) {
        this.mBase.sinkOnGetAppContextDoneCall(reqId);
    }

    @Override
    public void sinkOnJoinNewLobby(String reqId, String data) {
        this.mBase.sinkOnJoinNewLobby(reqId, data);
    }

    @Override
    public void bindViewModelProvider(ViewModelProvider vmp) {
        this.mBase.bindViewModelProvider(vmp);
    }

    @Override
    public void unbindViewModelProvider() {
        this.mBase.unbindViewModelProvider();
    }
}
