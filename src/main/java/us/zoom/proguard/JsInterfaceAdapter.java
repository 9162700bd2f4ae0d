/*
 * Returns the interface it is given, or a new one from JsInterfaceFactory when given null, so
 * callers always get a non-null interface.
 */
package us.zoom.proguard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Gives ZmSafeWebView.setJsInterface a JS interface: the given one, or a new unbound one. */
public final class JsInterfaceAdapter {
    private JsInterfaceAdapter() {
    }

    @NonNull
    public static WebViewJsInterface from(@Nullable WebViewJsInterface jsInterface) {
        return jsInterface != null ? jsInterface : JsInterfaceFactory.createInterface();
    }
}
