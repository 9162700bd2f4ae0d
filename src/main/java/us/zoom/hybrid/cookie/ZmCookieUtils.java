/*
 * Acts as a process-wide singleton over the WebView CookieManager and two listener sets.
 * ZmSafeWebView calls fetchBeforeLoad before each loadUrl, so fetch listeners copy cookies first.
 * release, which CookieHelper.clear also reaches, runs the save listeners and then flushes the
 * store to persistent storage.
 */
package us.zoom.hybrid.cookie;

import android.webkit.CookieManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The web views' cookie store. Fetch listeners are called before each page load a safe web view
 * starts; save listeners when a page lets go of the store ({@link #release()}).
 */
public final class ZmCookieUtils {
    private static final ZmCookieUtils INSTANCE = new ZmCookieUtils();

    /**
     * Copy-on-write sets ignore a listener added twice and iterate over a snapshot, so a listener
     * may add or remove listeners inside its own callback.
     */
    private final Set<RealCookie.CookieListener> fetchListeners = new CopyOnWriteArraySet<>();
    private final Set<RealCookie.CookieListener> saveListeners = new CopyOnWriteArraySet<>();

    private ZmCookieUtils() {
    }

    @NonNull
    public static ZmCookieUtils getInstance() {
        return INSTANCE;
    }

    /** Both fetch and save. */
    public void addListener(@NonNull RealCookie.CookieListener listener) {
        addFetchListener(listener);
        addSaveListener(listener);
    }

    public void addFetchListener(@NonNull RealCookie.CookieListener listener) {
        fetchListeners.add(listener);
    }

    public void addSaveListener(@NonNull RealCookie.CookieListener listener) {
        saveListeners.add(listener);
    }

    /** From fetch and save. */
    public void removeListener(@NonNull RealCookie.CookieListener listener) {
        fetchListeners.remove(listener);
        saveListeners.remove(listener);
    }

    /** Called by a safe web view before it loads a page. */
    public void fetchBeforeLoad() {
        // Every fetch listener is asked for ALL cookies, in the order the listeners were added, on
        // the caller's thread.
        for (RealCookie.CookieListener listener : fetchListeners) {
            listener.fetchLobbyCookie(RealCookie.CookieType.ALL);
        }
    }

    /** A page is done with the store: save listeners put their cookies back, and all is written out. */
    public void release() {
        for (RealCookie.CookieListener listener : saveListeners) {
            listener.saveLobbyCookie(RealCookie.CookieType.ALL);
        }
        // Flushing after the listeners writes the cookies they put back to persistent storage.
        flush();
    }

    @Nullable
    public String getCookie(@NonNull String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    /** Sets each {@code name=value} pair of a cookie string as {@link #getCookie} returns it. */
    public void setCookie(@NonNull String url, @NonNull String cookies) {
        // Pieces are trimmed and empty ones are skipped: "a=1;;b=2" splits into "a=1", "" and
        // "b=2", which sets a=1 and b=2.
        for (String pair : cookies.split(";")) {
            if (!pair.trim().isEmpty()) {
                CookieManager.getInstance().setCookie(url, pair.trim());
            }
        }
    }

    public void flush() {
        CookieManager.getInstance().flush();
    }

    public void removeAllCookies() {
        // Both removals run asynchronously with no callback and no flush, so the caller is not
        // told when they finish.
        CookieManager.getInstance().removeAllCookies(null);
    }

    public void removeSessionCookies() {
        CookieManager.getInstance().removeSessionCookies(null);
    }
}
