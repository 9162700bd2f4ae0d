/*
 * Keeps the lobby page's state in separate AppLiveData holders: page info, request ids, plain
 * strings and a route request. A writer can post to one stream and an observer can follow another
 * alone. As a ViewModel, it survives configuration changes and is shared by everyone who gets it
 * from the same provider.
 */
package us.zoom.zapp.onzoom;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import us.zoom.proguard.AppLiveData;

/**
 * Holds one live value per aspect of the page. Setters only push a value to their holder, and
 * readers subscribe through the getters.
 */
public class OnZoomViewModel extends ViewModel {

    /**
     * Close and screenshot events each carry the PageInfo they concern, kept in their own holders.
     */
    private final AppLiveData<OnZoomData.PageInfo> closeLobbyLive = new AppLiveData<>();
    private final AppLiveData<OnZoomData.PageInfo> screenShotLive = new AppLiveData<>();

    /**
     * Minimize, join-new-lobby and page-load events are kept apart. Setting one never changes another.
     */
    private final AppLiveData<OnZoomData.PageInfo> minimizeLobbyLive = new AppLiveData<>();
    private final AppLiveData<OnZoomData.PageInfo> joinNewLobbyLive = new AppLiveData<>();
    private final AppLiveData<OnZoomData.PageInfo> lobbyPageLoadLive = new AppLiveData<>();
    /**
     * Receives the reqId passed to setAppContextDone, so an observer can match it against the
     * request it made.
     */
    private final AppLiveData<String> appContextDoneLive = new AppLiveData<>();
    /**
     * Separate from appContextDoneLive. Setting either never updates the other.
     */
    private final AppLiveData<String> lobbyErrorUrlLive = new AppLiveData<>();
    /**
     * The only holder of a PageRequest, so its observers get a route along with the page.
     */
    private final AppLiveData<OnZoomData.PageRequest> scanQrCodeLive = new AppLiveData<>();

    /**
     * These keep their strings exactly as given; nothing in this class parses them.
     */
    private final AppLiveData<String> hybridHeaderLive = new AppLiveData<>();
    private final AppLiveData<String> lobbyModeLive = new AppLiveData<>();

    /**
     * Typed as Object, so subscribers must check what they receive.
     */
    private final AppLiveData<Object> refreshRequestLive = new AppLiveData<>();

    public AppLiveData<OnZoomData.PageInfo> getCloseLobbyLive() {
        // Each getter returns the holder itself, not a copy, so observers attach directly to the
        // field that the matching setter writes.
        return closeLobbyLive;
    }

    public AppLiveData<OnZoomData.PageInfo> getJoinNewLobbyLive() {
        return joinNewLobbyLive;
    }

    public AppLiveData<OnZoomData.PageInfo> getLobbyPageLoadLive() {
        return lobbyPageLoadLive;
    }

    public AppLiveData<OnZoomData.PageInfo> getMinimizeLobbyLive() {
        return minimizeLobbyLive;
    }

    public AppLiveData<String> getLobbyErrorUrlLive() {
        return lobbyErrorUrlLive;
    }

    /**
     * Null is stored as the new value rather than ignored. The same holds for every setter here.
     */
    public void setRefreshRequest(@Nullable Object request) {
        refreshRequestLive.setValue(request);
    }

    public void setAppContextDone(@Nullable String reqId) {
        appContextDoneLive.setValue(reqId);
    }

    public void setHybridHeader(@Nullable String headerJson) {
        hybridHeaderLive.setValue(headerJson);
    }

    public void setLobbyMode(@Nullable String lobbyModeJson) {
        lobbyModeLive.setValue(lobbyModeJson);
    }

    public void setScreenShot(@Nullable OnZoomData.PageInfo pageInfo) {
        screenShotLive.setValue(pageInfo);
    }

    public void setLobbyErrorUrl(@Nullable String url) {
        lobbyErrorUrlLive.setValue(url);
    }

    public void setJoinNewLobby(@Nullable OnZoomData.PageInfo pageInfo) {
        joinNewLobbyLive.setValue(pageInfo);
    }

    public void setLobbyPageLoad(@Nullable OnZoomData.PageInfo pageInfo) {
        lobbyPageLoadLive.setValue(pageInfo);
    }

    public void setMinimizeLobby(@Nullable OnZoomData.PageInfo pageInfo) {
        minimizeLobbyLive.setValue(pageInfo);
    }

    public void setScanQrCode(@Nullable OnZoomData.PageRequest request) {
        scanQrCodeLive.setValue(request);
    }

    public void setCloseLobby(@Nullable OnZoomData.PageInfo pageInfo) {
        closeLobbyLive.setValue(pageInfo);
    }

    public AppLiveData<String> getAppContextDoneLive() {
        return appContextDoneLive;
    }

    public AppLiveData<Object> getRefreshRequestLive() {
        return refreshRequestLive;
    }

    public AppLiveData<OnZoomData.PageRequest> getScanQrCodeLive() {
        return scanQrCodeLive;
    }

    public AppLiveData<OnZoomData.PageInfo> getScreenShotLive() {
        return screenShotLive;
    }

    public AppLiveData<String> getHybridHeaderLive() {
        return hybridHeaderLive;
    }

    public AppLiveData<String> getLobbyModeLive() {
        return lobbyModeLive;
    }

}
