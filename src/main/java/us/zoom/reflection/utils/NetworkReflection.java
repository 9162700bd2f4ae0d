/*
 * Offers network helpers built on the application context from AppContextProvider. One fetches the
 * connectivity system service; the other returns the proxy settings for a given URI as a string.
 */
package us.zoom.reflection.utils;

import android.content.Context;

import androidx.annotation.Keep;

import us.zoom.proguard.AppContextProvider;
import us.zoom.proguard.Logger;
import us.zoom.proguard.ProxyConfigHelper;

@Keep
public class NetworkReflection {

    private static final String TAG = "NetworkReflection";

    private static Object getConnectivityManager() {
        Logger.d(TAG, "[getConnectivityManager] is called");
        Context context = AppContextProvider.getContext();
        // Returns null when no application context is available, so callers must handle that case.
        return context == null ? null : context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static String getProxyConfigsStringForUri(String uri) {
        Logger.d(TAG, "[getProxyConfigsStringForUri] is called, uri=%s", uri);
        return ProxyConfigHelper.getProxyConfigs(AppContextProvider.getContext(), uri);
    }
}
