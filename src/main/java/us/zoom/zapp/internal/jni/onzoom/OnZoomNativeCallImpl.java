package us.zoom.zapp.internal.jni.onzoom;

import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.libtools.ZmBaseApplication;
import us.zoom.module.api.IMainService;
import us.zoom.proguard.Logger;
import us.zoom.proguard.FileStatusUtils;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.ZappChatAppViewModel;
import us.zoom.proguard.ZappFileUtils;
import us.zoom.proguard.ZappManager;
import us.zoom.proguard.ZappViewModelBase;
import us.zoom.proguard.ZmModuleManager;
import us.zoom.zapp.onzoom.OnZoomData;
import us.zoom.zapp.onzoom.OnZoomViewModel;

/**
 * Handles OnZoom native callbacks by writing into OnZoomViewModel. Every view-model update is
 * skipped while no ViewModelProvider is bound.
 */
public final class OnZoomNativeCallImpl extends AbsOnZoomNativeCall {
    private final static String ZE_DOWNLOAD_PATH_DIR = "ze_downloads";
    private final static String TAG = "OnZoomNativeCallImpl";
    private ViewModelProvider mVMP;

    public OnZoomNativeCallImpl() {

    }

    @Override
    public void bindViewModelProvider(ViewModelProvider vmp) {
        this.mVMP = vmp;
    }

    @Override
    public void unbindViewModelProvider() {
        this.mVMP = null;
    }

    /**
     * Returns "" with no application context or no root download dir. Otherwise appends the
     * folder, e.g. "/root/dl" becomes "/root/dl/ze_downloads".
     */
    private String getZEDownloadPathDir() {
        if (ZmBaseApplication.getAppContext() == null) {
            return "";
        }
        String path = ZappFileUtils.getRootDownloadDir(ZmBaseApplication.getAppContext(), false, true);
        if (path == null) {
            return "";
        }
        return path + File.separator + ZE_DOWNLOAD_PATH_DIR;
    }

    @Override
    public boolean sinkCheckFileStatus(String filePath) {
        // Null, empty, any path containing "../", or one that does not lie inside the download
        // folder returns false without checking the file.
        String dirPath = getZEDownloadPathDir();
        if (!StringUtils.isEmpty(filePath) && !filePath.startsWith("../") && !filePath.contains("../")
                && !StringUtils.isEmpty(dirPath) && new File(filePath).toPath().normalize().startsWith(new File(dirPath).toPath())) {
            return FileStatusUtils.checkFileStatus(filePath);
        }
        return false;
    }

    @Override
    public String sinkGetDownloadFilePath(String fileName) {
        if (StringUtils.isEmpty(fileName)) {
            return "";
        }
        // An invalid name returns "" before any directory is created.
        if (!ZappFileUtils.isValidFileName(fileName)) {
            return "";
        }
        String dirPath = getZEDownloadPathDir();
        File dir = new File(dirPath);
        // The joined path is returned whether or not mkdirs creates the folder.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dirPath + File.separator + fileName;
    }

    @Override
    public boolean sinkOpenFile(String filePath) {
        // The path must pass the same "../", empty and download-folder checks and the file status
        // check before a preview is requested.
        if (!sinkCheckFileStatus(filePath)) {
            return false;
        }
        IMainService mainService = ZmModuleManager.getInstance().getService(IMainService.class);
        if (mainService == null || filePath == null) {
            return false;
        }
        mainService.execPreviewFile(filePath);
        return true;
    }

    @Override
    public boolean sinkOnCommonNotificationToLobby(String eventJson) {
        Logger.i(TAG, "sinkOnCommonNotificationToLobby = > eventJson: " + eventJson);
        if (StringUtils.isEmpty(eventJson)) {
            return false;
        }
        try {
            JSONObject eventJsonObj = new JSONObject(eventJson);
            String errorId = eventJsonObj.optString("error");
            JSONObject extension = eventJsonObj.optJSONObject("extension");
            String url = extension == null ? null : extension.optString("lobbyErrorUrl");
            // routeToNewLobbyError counts as true for Boolean true or a nonzero Integer, and any
            // other type counts as false. When true, the lobby error URL is not set and false is
            // returned.
            if (extension != null && extension.has("routeToNewLobbyError")) {
                boolean ifRoute = false;
                Object ifRouteObj = extension.opt("routeToNewLobbyError");
                if (ifRouteObj instanceof Boolean) {
                    ifRoute = (Boolean)ifRouteObj;
                } else if (ifRouteObj instanceof Integer) {
                    ifRoute = (Integer)ifRouteObj != 0;
                }
                if (ifRoute) {
                    return false;
                }
            }
            // Needs a non-empty "error" and an extension.lobbyErrorUrl starting with "https". Only
            // then, with a provider bound, is the URL set as the lobby error URL and true returned.
            if (!(StringUtils.isEmpty(errorId) || StringUtils.isEmpty(url) || !url.startsWith("https"))) {
                if (this.mVMP != null) {
                    OnZoomViewModel vm = this.mVMP.get(OnZoomViewModel.class);
                    vm.setLobbyErrorUrl(url);
                    return true;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and reported as false.
            Logger.e(TAG, "sinkOnCommonNotificationToLobby error:" + e);
        }
        return false;
    }

    @Override
    public void sinkOnGetAppContextDoneCall(String reqId) {
        Logger.i(TAG, "onGetAppContextDoneCall => reqId:", reqId);
        // A non-empty reqId registers the chat-app view model as a pending UI callback. The
        // app-context-done value is set either way, with null mapped to "".
        if (this.mVMP != null) {
            if (!StringUtils.isEmpty(reqId)) {
                ZappViewModelBase vm = this.mVMP.get(ZappChatAppViewModel.class);
                ZappManager.getInstance().addPendingCallbackUI(reqId, vm);
            }
            OnZoomViewModel vm2 = this.mVMP.get(OnZoomViewModel.class);
            vm2.setAppContextDone(reqId == null ? "" : reqId);
        }
    }

    @Override
    public void sinkOnJ2cCloseLobby(String reqId, String eventJson) {
        Logger.i(TAG, "sinkOnJ2cCloseLobby => appId:", eventJson);
        // Both values must be non-empty. The first becomes the page URL and the second its title,
        // stored as the close-lobby event.
        if (TextUtils.isEmpty(reqId) || TextUtils.isEmpty(eventJson)) {
            Logger.i(TAG, "sinkOnJ2cCloseLobby=> data is null");
            return;
        }
        OnZoomData.PageInfo info = new OnZoomData.PageInfo();
        info.setUrl(reqId);
        info.setTitle(eventJson);
        if (this.mVMP != null) {
            OnZoomViewModel vm = this.mVMP.get(OnZoomViewModel.class);
            vm.setCloseLobby(info);
        }
    }

    @Override
    public void sinkOnJ2cMinimizeLobby(String reqId, String eventJson) {
        Logger.i(TAG, "sinkOnJ2cMinimizeLobby => appId:", eventJson);
        // Same rule as closing the lobby, but fills the minimize event.
        if (TextUtils.isEmpty(reqId) || TextUtils.isEmpty(eventJson)) {
            Logger.e(TAG, "sinkOnJ2cMinimizeLobby=> data is null");
            return;
        }
        OnZoomData.PageInfo info = new OnZoomData.PageInfo();
        info.setUrl(reqId);
        info.setTitle(eventJson);
        if (this.mVMP != null) {
            OnZoomViewModel vm = this.mVMP.get(OnZoomViewModel.class);
            vm.setMinimizeLobby(info);
        }
    }

    @Override
    public void sinkOnJ2cScreenShot(String reqId, String eventJson) {
        Logger.i(TAG, "sinkOnJ2cScreenShot => appId:", eventJson);
        // Same rule as closing the lobby, but fills the screenshot event.
        if (TextUtils.isEmpty(reqId) || TextUtils.isEmpty(eventJson)) {
            Logger.e(TAG, "sinkOnJ2cScreenShot=> data is null");
            return;
        }
        OnZoomData.PageInfo info = new OnZoomData.PageInfo();
        info.setUrl(reqId);
        info.setTitle(eventJson);
        if (mVMP != null) {
            OnZoomViewModel vm = this.mVMP.get(OnZoomViewModel.class);
            vm.setScreenShot(info);
        }
    }

    @Override
    public void sinkOnJ2cLobbyPageLoad(String reqId, String eventJson) {
        Logger.i(TAG, "sinkOnJ2cMinimizeLobby => appId:", eventJson);
        // Unlike the close, minimize and screenshot sinks, there is no empty check here. Null
        // values go into the page-load event as they are.
        OnZoomData.PageInfo info = new OnZoomData.PageInfo();
        info.setUrl(reqId);
        info.setTitle(eventJson);
        if (this.mVMP != null) {
            OnZoomViewModel vm = this.mVMP.get(OnZoomViewModel.class);
            vm.setLobbyPageLoad(info);
        }
    }

    @Override
    public void sinkOnJoinNewLobby(String reqId, String data) {
        Logger.i(TAG, "sinkOnJ2cMinimizeLobby => appId:", data);
        // Same unchecked mapping as page load, stored as the join-new-lobby event.
        OnZoomData.PageInfo info = new OnZoomData.PageInfo();
        info.setUrl(reqId);
        info.setTitle(data);
        if (this.mVMP != null) {
            OnZoomViewModel vm = this.mVMP.get(OnZoomViewModel.class);
            vm.setJoinNewLobby(info);
        }
    }

    @Override
    public void sinkScanHybridQRCode(String eventJson, String reqId) {
        Logger.i(TAG, "sinkScanHybridQRCode => eventJson:", reqId);
        if (this.mVMP != null) {
            // Here eventJson is the page URL and reqId the route.
            OnZoomData.PageInfo info = new OnZoomData.PageInfo();
            info.setUrl(eventJson);
            OnZoomData.PageRequest request = new OnZoomData.PageRequest();
            request.setRoute(reqId);
            request.setPage(info);
            OnZoomViewModel vm = this.mVMP.get(OnZoomViewModel.class);
            vm.setScanQrCode(request);
        }
    }

    @Override
    public void sinkSetHybridHeader(String eventJson) {
        Logger.i(TAG, "sinkSetHybridHeader => eventJson:", eventJson);
        if (this.mVMP != null) {
            OnZoomViewModel vm = this.mVMP.get(OnZoomViewModel.class);
            // null becomes "" before reaching the view model, and the same holds for the lobby mode
            // below.
            vm.setHybridHeader(eventJson == null ? "" : eventJson);
        }
    }

    @Override
    public void sinkSwitchZELobbyMode(String eventJson) {
        Logger.i(TAG, "sinkSwitchZELobbyMode => eventJson:", eventJson);
        if (this.mVMP != null) {
            OnZoomViewModel vm = this.mVMP.get(OnZoomViewModel.class);
            vm.setLobbyMode(eventJson == null ? "" : eventJson);
        }
    }


}
