/*
 * Offers one shared helper that empties the WebView cookie store and then lets registered
 * listeners restore theirs.
 */
package us.zoom.hybrid.cookie;

import android.webkit.CookieManager;

import androidx.annotation.NonNull;

/** Clears the web views' cookies when a page that signs in is left. */
public final class CookieHelper {
    private static final CookieHelper INSTANCE = new CookieHelper();

    private CookieHelper() {
    }

    @NonNull
    public static CookieHelper getInstance() {
        return INSTANCE;
    }

    /** Removes every cookie; then the cookie store's save listeners put back the ones they keep. */
    public void clear() {
        // Restoring waits for the callback because removeAllCookies works asynchronously; cookies
        // put back earlier could be wiped. The callback's boolean is ignored.
        CookieManager.getInstance().removeAllCookies(removed -> ZmCookieUtils.getInstance().release());
    }
}
