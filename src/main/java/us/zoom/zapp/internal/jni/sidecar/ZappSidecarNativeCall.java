/*
 * A lazily created singleton for the sidecar bridge that forwards every sink call and both
 * view-model binding calls to one ZappSidecarNativeCallImpl. Return values come back unchanged. It
 * keeps no state of its own beyond that delegate. initialize logs and then calls the native method
 * nativeInit.
 */
package us.zoom.zapp.internal.jni.sidecar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import us.zoom.proguard.Logger;

public class ZappSidecarNativeCall
  extends AbsZappSidecarNativeCall {

  private final static String TAG = "ZappSidecarNativeCall";

  /**
   * Created together with the singleton. The bound provider is stored in this delegate, so bind
   * and unbind calls here decide what every forwarded sink call can reach.
   */
  @NonNull
  private final AbsZappSidecarNativeCall mBase = new ZappSidecarNativeCallImpl();

  @Nullable
  private static ZappSidecarNativeCall instance = null;

  private ZappSidecarNativeCall() {
  }

  /**
   * Synchronized lazy creation, so one instance exists even if the first calls race. The
   * constructor is private.
   */
  public static synchronized ZappSidecarNativeCall getInstance() {
    if (instance == null) {
      instance = new ZappSidecarNativeCall();
    }
    return instance;
  }

  @Override
  public void unbindViewModelProvider() {
    mBase.unbindViewModelProvider();
  }

  @Override
  public void bindViewModelProvider(ViewModelProvider vmProvider) {
    mBase.bindViewModelProvider(vmProvider);
  }

  public void initialize() {
    Logger.info(TAG, "initialize");
    // There is no guard here, so each call to initialize calls nativeInit again.
    nativeInit();
  }

  private native void nativeInit();


  @Override
  public void sinkCloseSidecar(String reason) {
    mBase.sinkCloseSidecar(reason);
  }

  @Override
  public void sinkShowUserConfirmDialog(byte[] data) {
    mBase.sinkShowUserConfirmDialog(data);
  }

  @Override
  public void sinkUpdateCTAStatus(byte[] data, String actionId) {
    mBase.sinkUpdateCTAStatus(data, actionId);
  }

  @Override
  public String sinkGetDocumentsStatus(String meetingId, String cmdData) {
    // The delegate returns an empty string when no provider is bound, when cmdData is empty, or
    // when the JSON cannot be processed.
    return mBase.sinkGetDocumentsStatus(meetingId, cmdData);
  }

  @Override
  public void sinkUpdateDocumentsStatus(String meetingId, String cmdData) {
    mBase.sinkUpdateDocumentsStatus(meetingId, cmdData);
  }

  @Override
  public String sinkOpenDocuments(String meetingId, String cmdData) {
    // Returns the delegate's JSON result; the delegate may also have started file previews as a
    // side effect.
    return mBase.sinkOpenDocuments(meetingId, cmdData);
  }

    @Override
  public String sinkDownloadDocuments(String meetingId, String cmdData) {
    return mBase.sinkDownloadDocuments(meetingId, cmdData);
  }

  @Override
  public void sinkUpdateDocumentsChange(String meetingId, String cmdData) {
    mBase.sinkUpdateDocumentsChange(meetingId, cmdData);
  }

  @Override
  public void sinkUpdateSpeakersChange(String meetingId, String cmdData) {
    mBase.sinkUpdateSpeakersChange(meetingId, cmdData);
  }

  @Override
  public void sinkUpdateSpeakersStatus(String meetingId, String cmdData) {
    mBase.sinkUpdateSpeakersStatus(meetingId, cmdData);
  }

  @Override
  public String sinkGetSidecarActionStatus() {
    // The delegate always answers "none" here. Its view-model notification happens only as a side
    // effect.
    return mBase.sinkGetSidecarActionStatus();
  }
  @Override
  public String sinkGetCurrentLocale() {
    // Returns a language tag such as "en" or "zh-CN", chosen by the delegate from the current
    // locale.
    return mBase.sinkGetCurrentLocale();
  }
}
