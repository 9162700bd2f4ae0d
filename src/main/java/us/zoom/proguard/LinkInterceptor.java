/*
 * Decides, per kind of link, whether the app opens a tapped link itself; each handler returns
 * false to let the link go on elsewhere. Scheme links and call links split on the lower-cased
 * scheme, so tel and sip go only to the dialer, and http and https never start an intent here.
 * Activities are started from the application context in a new task, and only after the package
 * manager finds one that takes the intent.
 */
package us.zoom.proguard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import us.zoom.libtools.ZmBaseApplication;

/**
 * The links of a message that the app opens itself rather than in the browser; each handle call
 * is true when it took the link.
 */
public final class LinkInterceptor {
    private LinkInterceptor() {
    }

    /** A link into the chat app itself (a deep link of the messenger). */
    public static boolean handleMessengerLink(MessengerInstance inst, String url) {
        // The checks short-circuit: a router is made only for a link the messenger calls a deep
        // link, and a null instance gives false.
        return inst != null && inst.isDeepLink(url) && new DeepLinkRouter(ZmBaseApplication.getAppContext()).open(url);
    }

    /** A link of another app's scheme (not http, https or a call): opened by the app that takes it. */
    public static boolean handleSchemeLink(String url) {
        String scheme = scheme(url);
        if (scheme == null || scheme.equals("http") || scheme.equals("https") || isCallScheme(scheme)) {
            return false;
        }
        return start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** A meeting link; this build joins no meetings from chat, so the link goes on to the browser. */
    public static boolean handleMeetingLink(String url) {
        return false;
    }

    /** A phone number (tel: or sip:): opened in the dialer. */
    public static boolean handleCallLink(String url) {
        String scheme = scheme(url);
        // e.g. "TEL:555" lowers to "tel" and opens the dialer with the number filled in, without
        // placing the call.
        return scheme != null && isCallScheme(scheme) && start(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
    }

    private static boolean isCallScheme(String scheme) {
        return scheme.equals("tel") || scheme.equals("sip");
    }

    private static String scheme(String url) {
        // An empty or null url has no scheme, so every handler that uses it returns false.
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        String scheme = Uri.parse(url).getScheme();
        // Lower-cased with the root locale so a mixed-case scheme matches and the result does not
        // depend on the device language.
        return scheme == null ? null : scheme.toLowerCase(java.util.Locale.ROOT);
    }

    private static boolean start(Intent intent) {
        Context context = ZmBaseApplication.getAppContext();
        // No context, or no activity that takes the intent, counts as not handled so the caller
        // can fall back.
        if (context == null || intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        try {
            // The application context is not an activity, so Android needs FLAG_ACTIVITY_NEW_TASK
            // to start an activity from it.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
