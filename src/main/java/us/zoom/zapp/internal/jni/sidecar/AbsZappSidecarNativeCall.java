/*
 * Declares the callbacks the native side makes for the sidecar, for a concrete subclass to
 * implement. Through IZappJNICallBackLifeCycle, that subclass also binds to a screen's view model
 * provider. Document and speaker calls take a meeting id with command data. The String-returning
 * calls answer the native caller directly, while the void ones only deliver. The dialog and CTA
 * updates come as raw byte arrays.
 */
package us.zoom.zapp.internal.jni.sidecar;

import us.zoom.zapp.jni.common.IZappJNICallBackLifeCycle;

/** Calls the native side makes into the sidecar. */
public abstract class AbsZappSidecarNativeCall implements IZappJNICallBackLifeCycle {
    public abstract void sinkCloseSidecar(String reason);

    public abstract void sinkShowUserConfirmDialog(byte[] data);

    public abstract void sinkUpdateCTAStatus(byte[] data, String actionId);

    public abstract String sinkGetDocumentsStatus(String meetingId, String cmdData);

    public abstract void sinkUpdateDocumentsStatus(String meetingId, String cmdData);

    public abstract String sinkOpenDocuments(String meetingId, String cmdData);

    public abstract String sinkDownloadDocuments(String meetingId, String cmdData);

    public abstract void sinkUpdateDocumentsChange(String meetingId, String cmdData);

    public abstract void sinkUpdateSpeakersChange(String meetingId, String cmdData);

    public abstract void sinkUpdateSpeakersStatus(String meetingId, String cmdData);

    public abstract String sinkGetSidecarActionStatus();

    public abstract String sinkGetCurrentLocale();
}
