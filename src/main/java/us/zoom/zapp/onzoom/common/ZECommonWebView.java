/*
 * Sets up a web view for hybrid pages. The constructors only pass their arguments through, so
 * callers must call initWebView after construction and before loading anything, as
 * ZEDefaultUILogic.attachWebView does. initWebView turns on cookies, JavaScript and DOM storage,
 * adds two JavaScript bridges, and sets the safe web and chrome clients, all tied to the inherited
 * mWeakActivity.
 */
package us.zoom.zapp.onzoom.common;

import android.content.Context;
import android.util.AttributeSet;

import us.zoom.hybrid.safeweb.core.ZmSafeWebChromeClient;
import us.zoom.hybrid.safeweb.core.ZmSafeWebView;
import us.zoom.hybrid.safeweb.core.ZmSafeWebViewClient;
import us.zoom.proguard.JsInterfaceAdapter;
import us.zoom.proguard.JsInterfaceFactory;
import us.zoom.proguard.WebViewJsInterface;

public class ZECommonWebView extends ZmSafeWebView {

    public ZECommonWebView(Context context) {
        super(context);
    }

    public ZECommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZECommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ZECommonWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void initWebView() {
        enabledCookie();
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);

        // The two bridges are set one after the other; the first wraps a WebViewJsInterface that
        // holds this view and the activity reference.
        setJsInterface(JsInterfaceAdapter.from(new WebViewJsInterface(this, mWeakActivity)));
        setJsInterface(JsInterfaceFactory.createInterface());

        setSafeWebClient(new ZmSafeWebViewClient(mWeakActivity));
        setSafeWebChromeClient(new ZmSafeWebChromeClient(mWeakActivity));

    }


}
