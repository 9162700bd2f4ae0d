/*
 * Carries out the phone-app bridge calls using Android and app services. Copying parses a JSON
 * payload and puts its "text" field on the clipboard. Closing a modal notifies two view models
 * obtained from the bound ViewModelProvider. Each push-to-talk call looks up IPBXService through
 * ZmModuleManager on every call and falls back to false, an empty channel, or no action when the
 * service is absent. bindViewModelProvider sets the provider and unbindViewModelProvider clears
 * it; while no provider is bound, sinkCloseModal only logs.
 */
package us.zoom.zapp.internal.jni.phoneapp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.libtools.ZmBaseApplication;
import us.zoom.module.api.pbx.IPBXService;
import us.zoom.proguard.StringFormatter;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.Logger;
import us.zoom.proguard.ZmModuleManager;
import us.zoom.proguard.ToastUtils;
import us.zoom.proguard.PhoneAppFuncData;
import us.zoom.proguard.PhoneAppViewModel;
import us.zoom.proguard.ZappActionViewModel;
import us.zoom.videomeetings.R;
import us.zoom.zapp.protos.ZappProtos;

public class ZappPhoneAppNativeCallImpl extends AbsZappPhoneAppNativeCall {

  private final static String TAG = "ZappPhoneAppNativeCallImpl";

  /**
   * Set by bindViewModelProvider and set to null by unbindViewModelProvider. It is checked before
   * each use, because a modal can be closed while nothing is bound.
   */
  @Nullable
  private ViewModelProvider mVMP;


  @Override
  public void sinkCopyText(String text) {
    WriteTextToClipboard(text);
  }

  @Override
  public void sinkCloseModal() {
    Logger.debug(TAG, "java sinkCloseModal called", new Object[0]);
    if (mVMP != null) {
      PhoneAppFuncData<String> funcData = new PhoneAppFuncData<>();
      funcData.setFuncName("closeModal");
      // The function data carries only the name closeModal and no parameter.
      mVMP.get(PhoneAppViewModel.class).onFuncCalled(funcData);
      // The phone app's sheet (PhoneSmsSummaryUI) closes on this action.
      mVMP.get(ZappActionViewModel.class).postAction("closeModal");
    }
  }

  /**
   * Expects a JSON object such as {"text":"abc"}. Empty input, a missing or empty text field,
   * invalid JSON, or no application context each return without touching the clipboard, and the
   * toast appears only after the clip is set.
   */
  private void WriteTextToClipboard(String jsonText) {
    if (StringUtils.isEmptyOrNull(jsonText)) {
      return;
    }
    try {
      JSONObject jObj = new JSONObject(jsonText);
      String text = jObj.optString("text");
      if (StringUtils.isEmptyOrNull(text)) {
        return;
      }
      Context context = ZmBaseApplication.getAppContext();
      if (context != null) {
        ClipboardManager cmb = (ClipboardManager)context.getSystemService(
            Context.CLIPBOARD_SERVICE);
        // Only the value of the text field goes on the clipboard, under a fixed label, not the
        // whole JSON payload.
        cmb.setPrimaryClip(ClipData.newPlainText("zmWriteTextToClipboard", text));

        ToastUtils.show(R.string.zm_lbl_copy_to_clipboard);
      }
    } catch (JSONException e) {
      Logger.error(TAG, "WriteTextToClipboard failed");
    }
  }

  @Override
  public boolean PttConnectChannel(String reqId, String channel) {
      Logger.info(TAG, "PttConnectChannel");
      IPBXService pbxService = ZmModuleManager.getInstance().getService(IPBXService.class);
      if (pbxService != null) {
        return pbxService.startPttChannel(reqId, channel);
      } else {
          return false;
      }
  }


  @Override
  public boolean PttDisconnectChannel(String reqId, String channel) {
    Logger.info(TAG, "PttDisconnectChannel");
    IPBXService pbxService = ZmModuleManager.getInstance().getService(IPBXService.class);
    if (pbxService != null) {
      return pbxService.stopPttChannel(reqId, channel);
    } else {
      return false;
    }
  }

  @Override
  public void PttOpenChannel(String reqId, String channel) {
    Logger.info(TAG, "PttConnectChannel");
    IPBXService pbxService = ZmModuleManager.getInstance().getService(IPBXService.class);
    if (pbxService != null) {
      pbxService.openChannel(reqId, channel);
    }
  }

  @Override
  public byte[] PttGetActiveChannel() {
    try {
      Logger.info(TAG, "PttGetActiveChannel");
      ZappProtos.JsPttGetConnectedChannelProto.Builder builder = ZappProtos.JsPttGetConnectedChannelProto.newBuilder();
      IPBXService pbxService = ZmModuleManager.getInstance().getService(IPBXService.class);
      if (pbxService != null) {
          builder.setChannelId(pbxService.getActiveChannel());
      } else {
          builder.setChannelId("");
      }
      return builder.build().toByteArray();
    } catch (Exception e){
      Logger.info(TAG,  StringFormatter.format("PttGetActiveChannel, Exception e:", e));
    }
    return null;
  }

  @Override
  public void unbindViewModelProvider() {
    Logger.debug(TAG, "java unbindViewModelProvider called", new Object[0]);
    // From now on, sinkCloseModal skips both view models until a provider is bound again.
    mVMP = null;
  }

  @Override
  public void bindViewModelProvider(ViewModelProvider vmProvider) {

    Logger.debug(TAG, "java bindViewModelProvider called", new Object[0]);
      mVMP = vmProvider;
  }
}
