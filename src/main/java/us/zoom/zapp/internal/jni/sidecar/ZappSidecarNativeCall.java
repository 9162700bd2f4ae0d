package us.zoom.zapp.internal.jni.sidecar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import us.zoom.proguard.Logger;

/**
 * Sidecar singleton. Every sink call is passed unchanged to one ZappSidecarNativeCallImpl, so all
 * behaviour lives there.
 */
public class ZappSidecarNativeCall
  extends AbsZappSidecarNativeCall {

  private final static String TAG = "ZappSidecarNativeCall";

  @NonNull
  private final AbsZappSidecarNativeCall mBase = new ZappSidecarNativeCallImpl();

  @Nullable
  private static ZappSidecarNativeCall instance = null;

  private ZappSidecarNativeCall() {
  }

  /**
   * Synchronized lazy creation keeps a single instance even when several threads make the first
   * call.
   */
  public static synchronized ZappSidecarNativeCall getInstance() {
    if (instance == null) {
      instance = new ZappSidecarNativeCall();
    }
    return instance;
  }

  /**
   * The implementation holds the only provider reference, so binding and unbinding go straight to
   * it.
   */
  @Override
  public void unbindViewModelProvider() {
    mBase.unbindViewModelProvider();
  }

  @Override
  public void bindViewModelProvider(ViewModelProvider vmProvider) {
    mBase.bindViewModelProvider(vmProvider);
  }

  /**
   * Each call runs nativeInit again.
   */
  public void initialize() {
    Logger.info(TAG, "initialize");
    nativeInit();
  }

  private native void nativeInit();


  @Override
  public void sinkCloseSidecar(String paramString) {
    mBase.sinkCloseSidecar(paramString);
  }

  @Override
  public void sinkShowUserConfirmDialog(byte[] paramArrayOfByte) {
    mBase.sinkShowUserConfirmDialog(paramArrayOfByte);
  }

  @Override
  public void sinkUpdateCTAStatus(byte[] paramArrayOfByte, String paramString) {
    mBase.sinkUpdateCTAStatus(paramArrayOfByte, paramString);
  }

  @Override
  public String sinkGetDocumentsStatus(String paramString1, String paramString2) {
    return mBase.sinkGetDocumentsStatus(paramString1, paramString2);
  }

  @Override
  public void sinkUpdateDocumentsStatus(String paramString1, String paramString2) {
    mBase.sinkUpdateDocumentsStatus(paramString1, paramString2);
  }

  @Override
  public String sinkOpenDocuments(String paramString1, String paramString2) {
    return mBase.sinkOpenDocuments(paramString1, paramString2);
  }

    @Override
  public String sinkDownloadDocuments(String paramString1, String paramString2) {
    return mBase.sinkDownloadDocuments(paramString1, paramString2);
  }

  @Override
  public void sinkUpdateDocumentsChange(String paramString1, String paramString2) {
    mBase.sinkUpdateDocumentsChange(paramString1, paramString2);
  }

  @Override
  public void sinkUpdateSpeakersChange(String paramString1, String paramString2) {
    mBase.sinkUpdateSpeakersChange(paramString1, paramString2);
  }

  @Override
  public void sinkUpdateSpeakersStatus(String paramString1, String paramString2) {
    mBase.sinkUpdateSpeakersStatus(paramString1, paramString2);
  }

  /**
   * The implementation always answers "none" and only posts a request to the view model.
   */
  @Override
  public String sinkGetSidecarActionStatus() {
    return mBase.sinkGetSidecarActionStatus();
  }
  @Override
  public String sinkGetCurrentLocale() {
    return mBase.sinkGetCurrentLocale();
  }
}
