/*
 * Turns the default ProxySelector's choice for a URI into a PAC-style string for the native
 * network stack. getProxyConfigs checks its inputs, asks the selector and joins the non-null
 * results of format in the selector's order. format maps one Proxy to a single entry, or to null
 * when the proxy has no host and port to write.
 */
package us.zoom.proguard;

import android.content.Context;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

/**
 * The proxies to use for a URI, for the native network stack, as chosen by
 * {@link ProxySelector#getDefault()} (on Android it follows the system's proxy settings).
 *
 * <p>String form (the return value of a PAC script): the selector's choices in order, joined by
 * {@code "; "}, each {@code "DIRECT"}, {@code "PROXY host:port"} (HTTP) or {@code "SOCKS host:port"}.
 * For example {@code "PROXY proxy.local:8080; DIRECT"}. An empty string when the URI does not parse
 * or no selector is set.
 */
public final class ProxyConfigHelper {
    private static final String TAG = "ProxyConfigHelper";

    private ProxyConfigHelper() {
    }

    /** {@code context} is not needed for the lookup; it may be null. */
    public static String getProxyConfigs(Context context, String uri) {
        ProxySelector selector = ProxySelector.getDefault();
        // A missing selector or an empty URI gives "" without calling the selector.
        if (selector == null || uri == null || uri.isEmpty()) {
            return "";
        }
        List<Proxy> proxies;
        try {
            // The catch covers a URI that does not parse as well as one the selector rejects with
            // IllegalArgumentException. Both give "".
            proxies = selector.select(new URI(uri));
        } catch (Exception e) {
            Logger.w(TAG, "no proxies for %s: %s", uri, e.getMessage());
            return "";
        }
        StringBuilder out = new StringBuilder();
        // An empty list from the selector leaves out empty, so the result is "".
        if (proxies != null) {
            for (Proxy proxy : proxies) {
                String entry = format(proxy);
                // Entries that format skips add no separator, so the output never has an empty
                // slot between semicolons.
                if (entry == null) {
                    continue;
                }
                if (out.length() > 0) {
                    out.append("; ");
                }
                out.append(entry);
            }
        }
        return out.toString();
    }

    private static String format(Proxy proxy) {
        // Treats a null entry as DIRECT as well as Proxy.NO_PROXY, so a null in the list does not
        // break the string.
        if (proxy == null || proxy.type() == Proxy.Type.DIRECT) {
            return "DIRECT";
        }
        SocketAddress address = proxy.address();
        // A proxy whose address is not an InetSocketAddress has no host and port to write, so it
        // is left out.
        if (!(address instanceof InetSocketAddress)) {
            return null;
        }
        InetSocketAddress inet = (InetSocketAddress) address;
        // getHostString returns the configured name or literal without a reverse DNS lookup.
        String hostPort = inet.getHostString() + ":" + inet.getPort();
        // Every type that is not SOCKS (in practice HTTP) gets "PROXY". For example, a SOCKS proxy
        // at socks.local:1080 becomes "SOCKS socks.local:1080".
        return (proxy.type() == Proxy.Type.SOCKS ? "SOCKS " : "PROXY ") + hostPort;
    }
}
