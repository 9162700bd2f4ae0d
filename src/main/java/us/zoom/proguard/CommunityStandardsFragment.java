/*
 * Full-screen page that shows the community standards web page in a pooled WebView. show opens it
 * through SimpleActivity. onCreateView inflates the layout, takes the WebView from its pooled
 * parent, enables JavaScript, zoom and image loading, and links page start, page finish and load
 * progress to a progress bar. The URL is loaded in every onResume, so coming back to the page
 * reloads it. If inflation fails or no WebView is available, it shows an error toast, dismisses
 * itself and returns no view.
 */
package us.zoom.proguard;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.belrozo.videobox.SimpleActivity;

import us.zoom.hybrid.safeweb.core.PooledWebviewParent;
import us.zoom.uicommon.fragment.BaseFragment;
import us.zoom.videomeetings.R;

public class CommunityStandardsFragment extends BaseFragment
        implements View.OnClickListener {

    private static final String TAG = "CommunityStandardsFragment";

    private WebView webView;

    private View backButton;

    private ProgressBar progressBar;

    /**
     * A null host is ignored.
     */
    public static void show(androidx.fragment.app.Fragment host) {
        if (host == null) {
            return;
        }
        Bundle args = new Bundle();
        SimpleActivity.show(host, CommunityStandardsFragment.class.getName(), args, 0, 3, 0);
    }

    /**
     * Progress values of 0 or less and of 100 or more both show as 0, so the bar appears empty
     * before a load starts and once it completes. For example, 45 shows 45 and 100 shows 0.
     */
    private void updateProgress(WebView view, int progress) {
        this.progressBar
                .setProgress((progress >= 100 || progress <= 0) ? 0 : progress);
    }

    private void hideProgressBar() {
        this.progressBar.setVisibility(View.GONE);
    }

    /**
     * Called on each page start, so every navigation restarts the bar from 0.
     */
    private void showProgressBar() {
        this.progressBar.setVisibility(View.VISIBLE);
        this.progressBar.setProgress(0);
    }

    @Override
    public void dismiss() {
        finishFragment(true);
    }

    private void onBackClicked() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            onBackClicked();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root=null;
        try {
            root = inflater.inflate(R.layout.zm_community_standards, null);
        } catch (Exception e) {
            Logger.error(TAG, "inflate fail may do not have webview e:%s", e);
        }
        if (root == null) {
            ToastUtils.show(R.string.zm_alert_unknown_error);
            dismiss();
            return null;
        }
        PooledWebviewParent pooledWebviewParent = root.findViewById(R.id.webviewPage);
        webView = pooledWebviewParent.getSafeWebview();
        if (webView == null) {
            ToastUtils.show(R.string.zm_alert_unknown_error);
            dismiss();
            return null;
        }
        // Ties the pooled WebView to the fragment's view lifecycle rather than the fragment's own,
        // so it follows the view being created and destroyed.
        pooledWebviewParent.setLifecycleOwner(getViewLifecycleOwner());
        backButton = root.findViewById(R.id.btnBack);
        this.progressBar = root.findViewById(R.id.webLoadingProgress);
        backButton.setOnClickListener(this);
        this.progressBar.setVisibility(View.GONE);
        // Settings are skipped in the layout editor's preview, where no real WebView is
        // configured.
        if (!root.isInEditMode()) {
            WebSettings settings = WebSettingsUtil.applyDefaults(this.webView.getSettings());
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(true);
            settings.setLoadsImagesAutomatically(true);
        }
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                CommunityStandardsFragment.this.showProgressBar();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                CommunityStandardsFragment.this.hideProgressBar();
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                CommunityStandardsFragment.this.updateProgress(view, progress);
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // webView stays null when onCreateView gave up early, and then nothing is loaded.
        if (webView != null){
            webView.loadUrl(UrlProvider.getCommunityStandardsUrl());
        }
    }
}
