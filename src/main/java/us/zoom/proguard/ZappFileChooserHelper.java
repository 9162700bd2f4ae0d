/*
 * Runs one web-page file-chooser request at a time through a process-wide singleton that holds the
 * page's pending callback and chooser parameters. handleFileChooser stores them, then either
 * starts the chooser or asks for the missing permissions. The host must forward its permission and
 * activity results to onRequestPermissionsResult and onActivityResult, with the request codes
 * defined here. Every path ends in fileChooserCallback, which clears the shared state before
 * answering, so a page's callback is called at most once.
 */
package us.zoom.proguard;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A web app's file chooser: asks for the permissions it needs, opens the page's chooser intent and
 * hands the chosen files back to the page once.
 */
public final class ZappFileChooserHelper {
    /**
     * These are the request codes the host passes back in; results carrying any other code are
     * ignored here.
     */
    public static final int REQUEST_PERMISSION = 3001;
    public static final int REQUEST_CHOOSE_FILE = 3002;
    private static final String TAG = "ZappFileChooserHelper";
    private static final ZappFileChooserHelper INSTANCE = new ZappFileChooserHelper();

    @Nullable
    private ValueCallback<Uri[]> callback;
    @Nullable
    private WebChromeClient.FileChooserParams params;

    private ZappFileChooserHelper() {
    }

    public static ZappFileChooserHelper getInstance() {
        return INSTANCE;
    }

    public void handleFileChooser(Fragment fragment, String[] permissions, ValueCallback<Uri[]> callback,
            WebChromeClient.FileChooserParams params) {
        fileChooserCallback(null); // a page waiting on an earlier chooser gets a cancel
        this.callback = callback;
        this.params = params;
        List<String> missing = new ArrayList<>();
        // An empty permissions array leaves nothing missing, so the chooser opens at once.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            startChooser(fragment);
        } else {
            fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_PERMISSION);
        }
    }

    public void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        // An empty result, as when the permission request is interrupted, counts as refused. With
        // results [GRANTED, DENIED] the loop ends false, and the page gets a cancel.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            startChooser(fragment);
        } else {
            fileChooserCallback(null);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_CHOOSE_FILE) {
            fileChooserCallback(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        }
    }

    /** Hands the results (null when cancelled) to the waiting page, once. */
    public void fileChooserCallback(@Nullable Uri[] results) {
        // The callback is taken and cleared before it is called, so a second call, or one made
        // from inside onReceiveValue, finds nothing pending.
        ValueCallback<Uri[]> pending = callback;
        callback = null;
        params = null;
        if (pending != null) {
            pending.onReceiveValue(results);
        }
    }

    private void startChooser(Fragment fragment) {
        // Params are null once the request has been answered, because fileChooserCallback clears
        // them together with the callback.
        if (params == null) {
            fileChooserCallback(null);
            return;
        }
        try {
            fragment.startActivityForResult(params.createIntent(), REQUEST_CHOOSE_FILE);
        } catch (ActivityNotFoundException e) {
            Logger.w(TAG, "no app to choose files: %s", e);
            // When no app can handle the intent, the page gets a cancel instead of being left
            // waiting.
            fileChooserCallback(null);
        }
    }
}
