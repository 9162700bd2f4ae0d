/*
 * Contract a page fulfils for its web views' chrome client: file picking runs in two steps, first
 * starting the chooser and then returning the chosen URIs, and full-screen content is handed over
 * as a view with its callback.
 */
package us.zoom.proguard;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/** A page's part in its web views' file choosers and full-screen views. */
public interface WebChromeClientCallback {
    void handleFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    void fileChooserCallback(Uri[] uris);

    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);
}
