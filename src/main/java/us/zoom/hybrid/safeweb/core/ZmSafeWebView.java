package us.zoom.hybrid.safeweb.core;

import android.content.Context;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** The web view a web app runs in. It knows its app and whether its page has finished loading. */
public class ZmSafeWebView extends WebView {
    @Nullable
    private String appId;
    private boolean loadFinished;

    public ZmSafeWebView(@NonNull Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    @Nullable
    public String getAppId() {
        return appId;
    }

    public void setAppId(@Nullable String appId) {
        this.appId = appId;
    }

    public boolean isLoadFinished() {
        return loadFinished;
    }

    public void setLoadFinished(boolean loadFinished) {
        this.loadFinished = loadFinished;
    }
}
