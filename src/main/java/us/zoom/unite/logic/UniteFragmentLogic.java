/*
 * Fragment-bound base for web-view logic. It passes the fragment, the host and an optional request
 * handler up to BaseFragmentLogic and supplies toast and permission behaviour, leaving the rest to
 * subclasses.
 */
package us.zoom.unite.logic;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import us.zoom.proguard.BaseFragmentLogic;
import us.zoom.proguard.LogicHost;
import us.zoom.proguard.PermissionChecker;
import us.zoom.proguard.PermissionFactory;
import us.zoom.proguard.ToastUtils;
import us.zoom.proguard.WebRequestHandler;
import us.zoom.videomeetings.R;

public abstract class UniteFragmentLogic<F extends Fragment> extends BaseFragmentLogic<F> {

    public UniteFragmentLogic(F fragment, LogicHost logicHost) {
        super(fragment, logicHost);
    }

    public UniteFragmentLogic(F fragment, LogicHost logicHost, WebRequestHandler webRequestHandler) {
        super(fragment, logicHost, webRequestHandler);
    }

    @Override
    public void showToast(IUniteLogic.ToastType toastType) {
        // Only CREATE_WEBVIEW_ERROR shows a toast: a long one with the generic unknown-error text.
        // Any other type does nothing.
        if (toastType == IUniteLogic.ToastType.CREATE_WEBVIEW_ERROR) {
            ToastUtils.show(R.string.zm_alert_unknown_error, Toast.LENGTH_LONG);
        }
    }

    @Override
    public PermissionChecker getPermission() {
        // The factory is asked again on every call; nothing is cached here.
        return PermissionFactory.createPermissionChecker();
    }
}
