/*
 * Groups the cookie-kind enum and the fetch-and-save listener interface under a holder class that
 * cannot be instantiated. ALL is the only kind a caller can pass.
 */
package us.zoom.hybrid.cookie;

import androidx.annotation.NonNull;

/** The cookie kinds a page keeps across other pages, and who keeps them. */
public final class RealCookie {
    private RealCookie() {
    }

    public enum CookieType {
        /** Every cookie of the page's site. */
        ALL
    }

    /** Keeps a page's cookies while other pages load: fetch takes a copy, save puts it back. */
    public interface CookieListener {
        void fetchLobbyCookie(@NonNull CookieType cookieType);

        void saveLobbyCookie(@NonNull CookieType cookieType);
    }
}
