/*
 * A lazily created singleton that forwards every bridge call and both view-model binding calls
 * unchanged to one ZappPhoneAppNativeCallImpl. initialize logs and then calls the native method
 * nativeInit. The only state it keeps itself is the request and channel ids of the last failed
 * push-to-talk connect. Callers read that pair through getJsReqIdWithChannelId and drop it with
 * checkRemovePair once they see the matching request id.
 */
package us.zoom.zapp.internal.jni.phoneapp;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import us.zoom.proguard.StringUtils;
import us.zoom.proguard.Logger;

public class ZappPhoneAppNativeCall
  extends AbsZappPhoneAppNativeCall {

  private final static String TAG = "ZappPhoneAppNativeCall";

  /**
   * Holds the ids from the most recent PttConnectChannel that returned false. The next failed
   * connect overwrites it, and it is cleared only by checkRemovePair; a successful connect leaves
   * it untouched.
   */
  @Nullable
  private Pair<String, String> mJsReqIdWithChannelId = null;

  @NonNull
  private final AbsZappPhoneAppNativeCall mBase = new ZappPhoneAppNativeCallImpl();

  @Nullable
  private static ZappPhoneAppNativeCall instance = null;

  private ZappPhoneAppNativeCall() {
  }

  /**
   * Synchronized so that concurrent first calls still create just one instance. The constructor is
   * private, so this is the only way to get an instance.
   */
  public static synchronized ZappPhoneAppNativeCall getInstance() {
    if (instance == null) {
      instance = new ZappPhoneAppNativeCall();
    }
    return instance;
  }

  public void initialize() {
    Logger.info(TAG, "initialize");
    nativeInit();
  }

  @Override
  public void unbindViewModelProvider() {
    mBase.unbindViewModelProvider();
  }

  @Override
  public void bindViewModelProvider(ViewModelProvider vmProvider) {
    mBase.bindViewModelProvider(vmProvider);
  }

  private native void nativeInit();

  @Override
  public void sinkCopyText(String text) {
    mBase.sinkCopyText(text);
  }

  @Override
  public void sinkCloseModal() {
    mBase.sinkCloseModal();
  }

  @Override
  public boolean PttConnectChannel(String reqId, String channelId) {
    boolean ret = mBase.PttConnectChannel(reqId, channelId);
    // Only a failure is remembered. The result is still returned to the caller unchanged.
    if (!ret) {
      mJsReqIdWithChannelId = new Pair<String, String>(reqId, channelId);
    }
    return ret;
  }

  @Override
  public boolean PttDisconnectChannel(String reqId, String channelId) {
    return mBase.PttDisconnectChannel(reqId, channelId);
  }

  @Override
  public byte[] PttGetActiveChannel() {
    return mBase.PttGetActiveChannel();
  }

  @Override
  public void PttOpenChannel(String reqId, String channelId) {
    mBase.PttOpenChannel(reqId, channelId);
  }

  /**
   * Clears the stored pair only when jsRequestId matches its first element according to
   * StringUtils.isSameString. With a different id or no stored pair, nothing changes.
   */
  public void checkRemovePair(String jsRequestId) {
    if (mJsReqIdWithChannelId != null && StringUtils.isSameString(jsRequestId, mJsReqIdWithChannelId.first)) {
      mJsReqIdWithChannelId = null;
    }
  }

  @Nullable
  public Pair<String, String> getJsReqIdWithChannelId() {
    return mJsReqIdWithChannelId;
  }
}
