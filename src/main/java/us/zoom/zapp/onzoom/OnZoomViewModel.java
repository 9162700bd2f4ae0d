package us.zoom.zapp.onzoom;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import us.zoom.proguard.AppLiveData;

/**
 * Holds one live value per aspect of the page. Setters only push a value to their holder, and
 * readers subscribe through the getters.
 */
public class OnZoomViewModel extends ViewModel {

    private final AppLiveData<OnZoomData.PageInfo> mainPageLive = new AppLiveData<>();
    private final AppLiveData<OnZoomData.PageInfo> secondaryPageLive = new AppLiveData<>();

    /**
     * Previous, current and navigation pages are kept apart. Setting one never changes another.
     */
    private final AppLiveData<OnZoomData.PageInfo> previousPageLive = new AppLiveData<>();
    private final AppLiveData<OnZoomData.PageInfo> currentPageLive = new AppLiveData<>();
    private final AppLiveData<OnZoomData.PageInfo> navigationPageLive = new AppLiveData<>();
    private final AppLiveData<String> titleLive = new AppLiveData<>();
    /**
     * Still readable and settable through getLegacyTitleLive and setLegacyTitle, and separate from
     * titleLive. Setting either title never updates the other.
     */
    @Deprecated
    private final AppLiveData<String> legacyTitleLive = new AppLiveData<>();
    private final AppLiveData<OnZoomData.PageRequest> infoLive = new AppLiveData<>();

    private final AppLiveData<String> urlLive = new AppLiveData<>();
    private final AppLiveData<String> subtitleLive = new AppLiveData<>();

    /**
     * Typed as Object, so subscribers must check what they receive.
     */
    private final AppLiveData<Object> resultLive = new AppLiveData<>();

    public AppLiveData<OnZoomData.PageInfo> getMainPageLive() {
        return mainPageLive;
    }

    public AppLiveData<OnZoomData.PageInfo> getCurrentPageLive() {
        return currentPageLive;
    }

    public AppLiveData<OnZoomData.PageInfo> getNavigationPageLive() {
        return navigationPageLive;
    }

    public AppLiveData<OnZoomData.PageInfo> getPreviousPageLive() {
        return previousPageLive;
    }

    public AppLiveData<String> getLegacyTitleLive() {
        return legacyTitleLive;
    }

    /**
     * Null is stored as the new value rather than ignored. The same holds for every setter here.
     */
    public void setResult(@Nullable Object result) {
        resultLive.setValue(result);
    }

    public void setTitle(@Nullable String title) {
        titleLive.setValue(title);
    }

    public void setUrl(@Nullable String url) {
        urlLive.setValue(url);
    }

    public void setSubtitle(@Nullable String subtitle) {
        subtitleLive.setValue(subtitle);
    }

    public void setSecondaryPage(@Nullable OnZoomData.PageInfo pageInfo) {
        secondaryPageLive.setValue(pageInfo);
    }

    public void setLegacyTitle(@Nullable String title) {
        legacyTitleLive.setValue(title);
    }

    public void setCurrentPage(@Nullable OnZoomData.PageInfo currentPage) {
        currentPageLive.setValue(currentPage);
    }

    public void setNavigationPage(@Nullable OnZoomData.PageInfo navigationPage) {
        navigationPageLive.setValue(navigationPage);
    }

    public void setPreviousPage(@Nullable OnZoomData.PageInfo previousPage) {
        previousPageLive.setValue(previousPage);
    }

    public void setInfo(@Nullable OnZoomData.PageRequest info) {
        infoLive.setValue(info);
    }

    public void setMainPage(@Nullable OnZoomData.PageInfo mainPage) {
        mainPageLive.setValue(mainPage);
    }

    public AppLiveData<String> getTitleLive() {
        return titleLive;
    }

    public AppLiveData<Object> getResultLive() {
        return resultLive;
    }

    public AppLiveData<OnZoomData.PageRequest> getInfoLive() {
        return infoLive;
    }

    public AppLiveData<OnZoomData.PageInfo> getSecondaryPageLive() {
        return secondaryPageLive;
    }

    public AppLiveData<String> getUrlLive() {
        return urlLive;
    }

    public AppLiveData<String> getSubtitleLive() {
        return subtitleLive;
    }

}
