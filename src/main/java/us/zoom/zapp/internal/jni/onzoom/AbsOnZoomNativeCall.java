/*
 * Declares the callbacks the native side makes for the events lobby, for a concrete subclass to
 * implement. Through IZappJNICallBackLifeCycle, that subclass also binds to and unbinds from a
 * screen's view model provider. Most calls pass an eventJson string, several also carry a reqId,
 * and the file checks return their boolean or path directly to the native caller.
 */
package us.zoom.zapp.internal.jni.onzoom;

import us.zoom.zapp.jni.common.IZappJNICallBackLifeCycle;

/** Calls the native side makes into the events lobby. */
public abstract class AbsOnZoomNativeCall implements IZappJNICallBackLifeCycle {
    public abstract boolean sinkCheckFileStatus(String filePath);

    public abstract String sinkGetDownloadFilePath(String fileName);

    public abstract void sinkScanHybridQRCode(String eventJson, String reqId);

    public abstract boolean sinkOpenFile(String filePath);

    public abstract boolean sinkOnCommonNotificationToLobby(String eventJson);

    public abstract void sinkOnJ2cMinimizeLobby(String reqId, String eventJson);

    public abstract void sinkOnJ2cCloseLobby(String reqId, String eventJson);

    public abstract void sinkOnJ2cScreenShot(String reqId, String eventJson);

    public abstract void sinkOnJ2cLobbyPageLoad(String reqId, String eventJson);

    public abstract void sinkSetHybridHeader(String eventJson);

    public abstract void sinkSwitchZELobbyMode(String eventJson);

    public abstract void sinkOnGetAppContextDoneCall(String reqId);

    public abstract void sinkOnJoinNewLobby(String reqId, String data);
}
