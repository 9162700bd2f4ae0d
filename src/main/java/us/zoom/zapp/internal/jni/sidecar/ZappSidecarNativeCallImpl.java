/*
 * Carries out the sidecar bridge calls. Most sink calls wrap their argument in a SidecarFuncData
 * tagged with a function name and pass it to SidecarViewModel from the bound ViewModelProvider.
 * Binary payloads are first parsed into ZappProtos messages. The three document calls parse a
 * {"docs":[...]} command and build a {"docs":[...]} reply with one object per entry, resolving
 * each name under the directory from SideCarLogic.SideCarStatusHelper. Names are checked with
 * isPathInsideDir before a file is reported as present, opened, or downloaded under a non-empty
 * name. While no provider is bound, the view-model calls do nothing and the document calls return
 * an empty string.
 */
package us.zoom.zapp.internal.jni.sidecar;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.google.protobuf.InvalidProtocolBufferException;
import us.zoom.module.api.IMainService;
import us.zoom.module.api.meeting.IZmMeetingService;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.SidecarFuncData;
import us.zoom.proguard.Logger;
import us.zoom.proguard.SideCarLogic;
import us.zoom.proguard.LogMessageBuilder;
import us.zoom.proguard.FileHelper;
import us.zoom.proguard.LocaleHelper;
import us.zoom.proguard.ZmModuleManager;
import us.zoom.proguard.SidecarViewModel;
import us.zoom.zapp.protos.ZappProtos;

public class ZappSidecarNativeCallImpl extends AbsZappSidecarNativeCall {

  private final static String TAG = "ZappSidecarNativeCallImpl";

  /**
   * Set by bindViewModelProvider and set to null by unbindViewModelProvider. Every view-model call
   * checks it first.
   */
  @Nullable
  private ViewModelProvider mVMP;


  /**
   * Shared by the update sinks. The meeting id they receive is dropped, and only cmdData is passed
   * on under the given function name.
   */
  private void doFuncWithOneParam(String paramData, String funcName) {
    if (mVMP != null) {
      SidecarFuncData<String> funcData = new SidecarFuncData<>();
      funcData.setParam(paramData);
      funcData.setFuncName(funcName);
      mVMP.get(SidecarViewModel.class).onFuncCalled(funcData);
    }
  }

  @Override
  public void sinkCloseSidecar(String reason) {
    // A null reason is only logged; it is still passed on as the parameter.
    if (reason == null) {
      Logger.info(TAG, "sinkCloseSidecar=> reason is null");
    }
    if (mVMP != null) {
      SidecarFuncData<String> funcData = new SidecarFuncData<>();
      funcData.setFuncName("closeSidecar");
      funcData.setParam(reason);
      mVMP.get(SidecarViewModel.class).onFuncCalled(funcData);
    }
  }

  @Override
  public void sinkUpdateDocumentsStatus(String meetingId, String cmdData) {
    doFuncWithOneParam(cmdData, "updateDocumentsStatus");
  }

  @Override
  public void sinkShowUserConfirmDialog(byte[] data) {
    // Null data returns early. Malformed bytes throw during parsing, which is logged, and then no
    // dialog is shown.
    if (data == null) {
      Logger.info(TAG, "sinkShowUserConfirmDialog=> data is null");
      return;
    }
    try {
      ZappProtos.ZappSidecarConfirmInfo confirmInfo = ZappProtos.ZappSidecarConfirmInfo.parseFrom(data);
      // Reading mVMP into a local once means the null check and the call use the same reference.
      ViewModelProvider vmProvider = mVMP;
      if (vmProvider != null) {
        vmProvider.get(SidecarViewModel.class).showUserConfirmDialog(confirmInfo);
      }
    } catch (InvalidProtocolBufferException ex) {
      Logger.info(TAG, LogMessageBuilder.create("sinkShowUserConfirmDialog=> error:").append(ex.getMessage()).toString());
    }
  }

  @Override
  public void sinkUpdateCTAStatus(byte[] data, String actionId) {

    if (data == null) {
      Logger.info(TAG, "sinkUpdateCTAStatus=> data is null");
      return;
    }
    try {
        ZappProtos.CTAStatusList ctaStatusList = ZappProtos.CTAStatusList.parseFrom(data);
        SidecarFuncData<ZappProtos.CTAStatusList> dataContainer = new SidecarFuncData<>();
        dataContainer.setParam(ctaStatusList);
        // The actionId travels in the function-name slot of the container, next to the parsed
        // list.
        dataContainer.setFuncName(actionId);
        ViewModelProvider vmProvider = mVMP;
      if (vmProvider != null) {
        vmProvider.get(SidecarViewModel.class).updateCTAStatus(dataContainer);
      }
    } catch (InvalidProtocolBufferException ex) {
      Logger.info(TAG, LogMessageBuilder.create("sinkUpdateCTAStatus=> error:").append(ex.getMessage()).toString());
    }
  }

  /**
   * Example: with the directory /d and cmdData {"docs":[{"id":7,"name":"a.pdf"}]}, the result is
   * {"docs":[{"id":7,"path":"/d/a.pdf","status":"downloaded"}]} when that file exists, and "none"
   * otherwise. A missing "docs" array, or any entry without "name" or "id", throws, and the whole
   * reply becomes an empty string.
   */
  @Override
  public String sinkGetDocumentsStatus(String meetingId, String cmdData) {
    if (mVMP == null || StringUtils.isEmptyOrNull(cmdData)){
      return "";
    }
    String sdkDocPath = SideCarLogic.SideCarStatusHelper.getDocumentDirPath();
    if (StringUtils.isEmptyOrNull(sdkDocPath)){
      return "";
    }
    try {
      JSONObject rootObj = new JSONObject(cmdData);
      JSONArray rootJArray = rootObj.getJSONArray("docs");

      JSONObject mainObj = new JSONObject();
      JSONArray jDocArray = new JSONArray();

      for (int i = 0; i < rootJArray.length(); i++) {
        JSONObject curr = rootJArray.getJSONObject(i);
        String fileName = curr.getString("name");
        String pathStr = sdkDocPath + File.separator + fileName;

        JSONObject jInfo = new JSONObject();
        jInfo.put("id", curr.get("id"));
        jInfo.put("path", pathStr);

        // A name such as ../x resolves outside the directory, so its status is "none" even if that
        // file exists. Its path is still reported as built.
        boolean isFile = isPathInsideDir(sdkDocPath, fileName) && FileHelper.isFileExist(pathStr);
        String status = isFile ? "downloaded" : "none";
        jInfo.put("status", status);
        jDocArray.put(jInfo);
      }
      mainObj.put("docs", jDocArray);
      return mainObj.toString();
    } catch (JSONException e){
      Logger.error(TAG, "sinkGetDocumentsStatus = > error:", e.toString());
    }
    return "";
  }

  /**
   * Uses the same input shape. An entry gets an empty reason and a preview started only when its
   * file exists inside the directory and IMainService is available; otherwise its reason is
   * "failed". Previews start inside the loop, so earlier entries may already be open when a later
   * malformed entry makes the method return an empty string.
   */
  @Override
  public String sinkOpenDocuments(String meetingId, String cmdData) {
    if (mVMP == null || StringUtils.isEmptyOrNull(cmdData)){
      return "";
    }
    String sdkDocPath = SideCarLogic.SideCarStatusHelper.getDocumentDirPath();
    if (StringUtils.isEmptyOrNull(sdkDocPath)){
      return "";
    }
    // Looked up once and reused for every entry.
    IMainService service = ZmModuleManager.getInstance().getService(IMainService.class);
    try {
      JSONObject rootObj = new JSONObject(cmdData);
      JSONArray rootJArray = rootObj.getJSONArray("docs");

      JSONObject mainObj = new JSONObject();
      JSONArray jDocArray = new JSONArray();

      for (int i = 0; i < rootJArray.length(); i++) {
        JSONObject curr = rootJArray.getJSONObject(i);
        String fileName = curr.getString("name");
        String pathStr = sdkDocPath + File.separator + fileName;

        JSONObject jInfo = new JSONObject();
        jInfo.put("id", curr.get("id"));

        boolean isFile = isPathInsideDir(sdkDocPath, fileName) && FileHelper.isFileExist(pathStr);
        if (isFile && service != null) {
          jInfo.put("reason", "");
          service.execPreviewFile(pathStr);
        } else {
          jInfo.put("reason", "failed");
        }

        jDocArray.put(jInfo);
      }
      mainObj.put("docs", jDocArray);
      return mainObj.toString();
    } catch (JSONException e){
      Logger.error(TAG, "sinkGetDocumentsStatus = > error:", e.toString());
    }
    return "";
  }

  @Override
  public String sinkDownloadDocuments(String meetingId, String cmdData) {
    if (mVMP == null || StringUtils.isEmptyOrNull(cmdData)){
      return "";
    }
    try {
      JSONObject rootObj = new JSONObject(cmdData);
      // Unlike the other two document calls, a missing "docs" array returns an empty string
      // without throwing. Entry fields are read with optString, so a missing field becomes an
      // empty string.
      JSONArray rootJArray = rootObj.optJSONArray("docs");
      if (rootJArray == null) {
        return "";
      }
      JSONObject mainObj = new JSONObject();
      JSONArray jDocArray = new JSONArray();

      IZmMeetingService meetingService = ZmModuleManager.getInstance().getService(IZmMeetingService.class);
      String downloadPathStr = SideCarLogic.SideCarStatusHelper.getDocumentDirPath();
      File downloadPathFile = new File(downloadPathStr);
      // Creates the download directory on demand. The result of mkdirs is not checked.
      if (!downloadPathFile.exists()){
        downloadPathFile.mkdirs();
      }
      // The same root-level zmk value is passed to every download in this command.
      String zmk = rootObj.optString("zmk");

      for (int i = 0; i < rootJArray.length(); i++) {
        JSONObject curr = rootJArray.getJSONObject(i);
        String id = curr.optString("id");
        String url = curr.optString("url");
        String name = curr.optString("name");

        JSONObject jInfo = new JSONObject();
        jInfo.put("id", id);
        String requestId = "";
        // An empty name skips the containment check and is still handed to the download. A
        // non-empty name must resolve inside the directory. For example, name "../a" gives
        // request_id "" and reason "failed".
        if (meetingService != null && (StringUtils.isEmptyOrNull(name) || isPathInsideDir(downloadPathStr, name))) {
          requestId = meetingService.doDownloadDocumentByUrl(url, downloadPathStr, name, zmk);
        }
        jInfo.put("request_id", requestId);
        if ( StringUtils.isEmptyOrNull(requestId)) {
          jInfo.put("reason", "failed");
        } else {
          jInfo.put("reason", "");
        }
        jDocArray.put(jInfo);
      }
      mainObj.put("docs", jDocArray);
      return mainObj.toString();
    } catch (JSONException e){
      Logger.error(TAG, "sinkGetDocumentsStatus = > error:", e.toString());
    }
    return "";
  }

  @Override
  public void sinkUpdateSpeakersChange(String meetingId, String cmdData) {
    doFuncWithOneParam(cmdData, "updateSpeaker");
  }

  @Override
  public void sinkUpdateSpeakersStatus(String meetingId, String cmdData) {
    doFuncWithOneParam(cmdData, "showSpeaker");
  }

  @Override
  public void sinkUpdateDocumentsChange(String meetingId, String cmdData) {
    doFuncWithOneParam(cmdData, "updateDocumentsChange");
  }

  /**
   * This only notifies the view model. The returned value is always "none", whether or not a
   * provider is bound.
   */
  @Override
  public String sinkGetSidecarActionStatus() {
    if (mVMP != null) {
      SidecarFuncData<String> funcData = new SidecarFuncData<>();
      funcData.setFuncName("getSidecarActionStatus");
      mVMP.get(SidecarViewModel.class).onFuncCalled(funcData);
    }
    return "none";
  }

  @Override
  public String sinkGetCurrentLocale() {
    return getLanguageByLocaleLanguageId();
  }

  //////////////////////////////////////
  /////////////// UTIL  ////////////////
  //////////////////////////////////////
  private static boolean isPathInsideDir(String baseDir, String fileName) {
    // Canonical paths collapse ".." segments and symbolic links before comparing. The trailing
    // separator stops /d2/x from matching base /d, and a name that resolves to the base itself is
    // rejected. Example: base /d with name sub/../a.txt gives /d/a.txt and is accepted, while ../e
    // gives /e and is rejected. A null base, an empty name, or an IOException each give false.
    if (baseDir == null || StringUtils.isEmptyOrNull(fileName)) {
      return false;
    }
    try {
      File base = new File(baseDir).getCanonicalFile();
      File target = new File(base, fileName).getCanonicalFile();
      String basePath = base.getPath();
      // A base that already ends with a separator, such as the root directory, is left as is so
      // that no double separator appears.
      if (!basePath.endsWith(File.separator)) {
        basePath = basePath + File.separator;
      }
      return target.getPath().startsWith(basePath);
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * Empty maps to "en". "zh" becomes "zh-CN" for country cn and "zh-TW" otherwise, and "pt"
   * becomes "pt-pt". The eleven listed languages are returned trimmed and lowercased, and any
   * other language becomes "en". Example: es_MX gives "es" and nl_NL gives "en".
   */
  private String getLanguageByLocaleLanguageId() {
    String lang = LocaleHelper.getLocale().getLanguage();
    if (StringUtils.isEmptyOrNull(lang)) {
      return "en";
    }
    lang = lang.trim().toLowerCase();

    switch (lang) {
      case "zh": {
        String country = LocaleHelper.getLocale().getCountry();
        // The comparison ignores case, so CN and cn both give zh-CN. An empty country gives zh-TW.
        if (!"cn".equals(country.toLowerCase())) {
          lang = "zh-TW";
        } else {
          lang = "zh-CN";
        }
      }
      break;

      case "pt": {
        lang = "pt-pt";
      }
      break;

      case "en":
      case "fr":
      case "de":
      case "ja":
      case "it":
      case "es":
      case "ko":
      case "ru":
      case "tr":
      case "vi":
      case "pl": {
        // use default
      }
      break;

      default: {
        lang = "en";
      }
      break;
    }
    return lang;
  }


  @Override
  public void unbindViewModelProvider() {
    // After this, the view-model sinks do nothing and the document calls return an empty string
    // until a provider is bound again.
    mVMP = null;
  }

  @Override
  public void bindViewModelProvider(ViewModelProvider vmProvider) {
    mVMP = vmProvider;
  }

}
