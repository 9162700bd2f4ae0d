/*
 * Opens a URL only inside this app: the view intent is pinned to the context's own package, and
 * the boolean result tells whether one of its activities took it. A null context also returns
 * false.
 */
package us.zoom.proguard;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens a deep link in this app: the app's screen that takes the link. */
public class DeepLinkRouter {
    private static final String TAG = "DeepLinkRouter";

    private final Context context;

    public DeepLinkRouter(Context context) {
        this.context = context;
    }

    /** false for an empty url or when no screen of the app takes it. */
    public boolean open(String url) {
        if (context == null || StringUtils.isEmpty(url)) {
            return false;
        }
        // setPackage limits resolution to this app's components, so a link that no activity here
        // handles fails with ActivityNotFoundException rather than going to a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.w(TAG, "no screen opens %s", url);
            return false;
        }
    }
}
