/*
 * Each call builds a new WebViewJsInterface with both constructor arguments null, so instances are
 * never shared between web views.
 */
package us.zoom.proguard;

import androidx.annotation.NonNull;

/** Makes the JS interface for a web view; ZmSafeWebView.setJsInterface binds it to itself. */
public final class JsInterfaceFactory {
    private JsInterfaceFactory() {
    }

    @NonNull
    public static WebViewJsInterface createInterface() {
        return new WebViewJsInterface(null, null);
    }
}
