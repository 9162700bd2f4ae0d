/*
 * Contract for the logic behind a fragment that hosts a safe web view. Implementers expose the
 * objects the page needs, bind the web view, answer JS requests with a WebRequestResult and show
 * toasts chosen by ToastType.
 */
package us.zoom.unite.logic;

import androidx.fragment.app.Fragment;

import us.zoom.hybrid.safeweb.ZmJsClient;
import us.zoom.hybrid.safeweb.core.ZmSafeWebView;
import us.zoom.hybrid.safeweb.data.ZmJsRequest;
import us.zoom.proguard.LogicBase;
import us.zoom.proguard.PathProvider;
import us.zoom.proguard.PermissionChecker;
import us.zoom.proguard.WebRequestHandler;
import us.zoom.proguard.WebStateHolder;

public interface IUniteLogic extends LogicBase {
    void showToast(ToastType toastType);

    PathProvider getDownloadDelegate();

    WebStateHolder getWebState();

    String getCurrentUrl();

    Fragment getFragment();

    ZmJsClient getJsClient();

    PermissionChecker getPermission();

    void bindWebView(ZmSafeWebView zmSafeWebView);

    WebRequestHandler.WebRequestResult handleJsRequest(ZmJsRequest zmJsRequest);

    public enum ToastType {
        CREATE_WEBVIEW_ERROR

    }
}
