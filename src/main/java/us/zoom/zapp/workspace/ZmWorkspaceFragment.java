/*
 * Shows one URL in a web view made anew each time the fragment's view is created, and destroys
 * that web view when the view goes away.
 */
package us.zoom.zapp.workspace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import us.zoom.hybrid.safeweb.core.ZmSafeWebView;
import us.zoom.proguard.StringUtils;

/** The workspace page: a web view showing the URL of its arguments ({@link #ARG_URL}). */
public class ZmWorkspaceFragment extends Fragment {
    /**
     * The key read from the arguments Bundle given to newInstance.
     */
    public static final String ARG_URL = "url";

    @Nullable
    private ZmSafeWebView webView;

    public static ZmWorkspaceFragment newInstance(Bundle arguments) {
        ZmWorkspaceFragment fragment = new ZmWorkspaceFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new ZmSafeWebView(inflater.getContext());
        Bundle arguments = getArguments();
        String url = arguments == null ? null : arguments.getString(ARG_URL);
        // A missing Bundle, a missing key or an empty string leaves the web view blank instead of
        // loading anything.
        if (!StringUtils.isEmptyOrNull(url)) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.safeDestroy();
            // Cleared so the destroyed web view is neither reused nor kept alive by the fragment.
            webView = null;
        }
        super.onDestroyView();
    }
}
