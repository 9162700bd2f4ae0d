package us.zoom.proguard;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import us.zoom.zapp.data.ZappAppInst;
import us.zoom.zapp.fragment.ZappAppFragment;

/**
 * Opens the meeting sidecar's app: the app page (ZappAppFragment) of the bundle's "appId" in the
 * meeting's environment, as a panel over the activity's content in the given fragment manager; its
 * "url", when given, is where the app starts. An open panel gives way to the new one.
 */
public final class SideCarFragmentOpener {
    private static final String TAG = "SideCarFragmentOpener";

    private SideCarFragmentOpener() {
    }

    public static void open(@NonNull FragmentManager fragmentManager, @NonNull Bundle bundle) {
        String appId = bundle.getString("appId");
        if (StringUtils.isEmpty(appId)) {
            Logger.w(TAG, "no app: not opened");
            return;
        }
        if (fragmentManager.isStateSaved()) {
            Logger.w(TAG, "state saved: %s not opened", appId);
            return;
        }
        Bundle args = new Bundle();
        args.putParcelable("ZAPP_START_ARGUMENTS",
                new ZappStartArguments(ZappAppInst.CONF_INST, appId, null, bundle.getString("url")));
        ZappAppFragment panel = new ZappAppFragment();
        panel.setArguments(args);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment open = fragmentManager.findFragmentByTag(TAG);
        if (open != null) {
            transaction.remove(open);
        }
        transaction.add(android.R.id.content, panel, TAG).commit();
    }
}
