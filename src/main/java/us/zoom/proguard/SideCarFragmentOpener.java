/*
 * Opens the sidecar app panel from a bundle and ties the panel's lifetime to the native sidecar.
 * open checks the bundle, builds the start arguments and swaps the panel in under one tag. A
 * SideCarScreen observer, attached before the commit, binds the panel's view models in onCreate
 * and releases them in onDestroy. The screen also listens for close requests and for new URLs; a
 * new URL reopens the panel through open.
 */
package us.zoom.proguard;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import us.zoom.zapp.data.ZappAppInst;
import us.zoom.zapp.fragment.ZappAppFragment;
import us.zoom.zapp.internal.jni.sidecar.ZappSidecarNativeCall;

/**
 * Opens the meeting sidecar's app: the app page (ZappAppFragment) of the bundle's "appId" in the
 * meeting's environment, as a panel over the activity's content in the given fragment manager; its
 * "url", when given, is where the app starts. An open panel gives way to the new one.
 */
public final class SideCarFragmentOpener {
    /**
     * Also serves as the fragment tag, so findFragmentByTag finds the open panel.
     */
    private static final String TAG = "SideCarFragmentOpener";

    private SideCarFragmentOpener() {
    }

    public static void open(@NonNull FragmentManager fragmentManager, @NonNull Bundle bundle) {
        String appId = bundle.getString("appId");
        // Without an app id there is nothing to start, so nothing changes.
        if (StringUtils.isEmpty(appId)) {
            Logger.w(TAG, "no app: not opened");
            return;
        }
        // Committing after the state is saved throws, so the open request is dropped.
        if (fragmentManager.isStateSaved()) {
            Logger.w(TAG, "state saved: %s not opened", appId);
            return;
        }
        Bundle args = new Bundle();
        args.putParcelable("ZAPP_START_ARGUMENTS",
                new ZappStartArguments(ZappAppInst.CONF_INST, appId, null, bundle.getString("url")));
        ZappAppFragment panel = new ZappAppFragment();
        panel.setArguments(args);
        // The observer is added before the commit, so it sees both the panel's onCreate and its
        // onDestroy.
        panel.getLifecycle().addObserver(new SideCarScreen(fragmentManager, panel, appId));
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment open = fragmentManager.findFragmentByTag(TAG);
        if (open != null) {
            // Removing and adding in one transaction leaves exactly one panel under the tag.
            transaction.remove(open);
        }
        // android.R.id.content is the activity's root content view, so the panel is laid over it.
        transaction.add(android.R.id.content, panel, TAG).commit();
    }

    /**
     * What makes the panel the sidecar's screen while it is shown: the native sidecar reaches it
     * through its view models, its close request closes it, and a refreshed sidecar URL opens it
     * again at that URL.
     */
    static final class SideCarScreen implements DefaultLifecycleObserver {
        /** The screen whose view models the native sidecar has: a new panel binds before the old one goes. */
        private static SideCarScreen bound;
        private final FragmentManager fragmentManager;
        private final Fragment panel;
        private final String appId;

        SideCarScreen(FragmentManager fragmentManager, Fragment panel, String appId) {
            this.fragmentManager = fragmentManager;
            this.panel = panel;
            this.appId = appId;
        }

        @Override
        public void onCreate(@NonNull LifecycleOwner owner) {
            // The provider is scoped to the panel, so each panel gets its own SidecarViewModel.
            ViewModelProvider provider = new ViewModelProvider(panel);
            // Records this screen as the bound one, so an older screen's onDestroy can tell the
            // binding is no longer its own.
            bound = this;
            ZappSidecarNativeCall.getInstance().bindViewModelProvider(provider);
            // Observing with the panel as owner stops delivery once the panel is destroyed.
            provider.get(SidecarViewModel.class).getFuncCalledLive().observe(panel, data -> {
                // Only closeSidecar closes the panel; other functions are ignored here. A saved
                // state skips the removal, because committing then would throw.
                if ("closeSidecar".equals(data.getFuncName()) && !fragmentManager.isStateSaved()) {
                    fragmentManager.beginTransaction().remove(panel).commit();
                }
            });
            // Registered here and unregistered in onDestroy, so URL events reach only a living
            // screen.
            EventBusProvider.getInstance().register(this);
        }

        @Override
        public void onDestroy(@NonNull LifecycleOwner owner) {
            EventBusProvider.getInstance().unregister(this);
            // Only the screen that bound last unbinds, so a replaced panel's teardown leaves the
            // new binding in place.
            if (bound == this) {
                bound = null;
                ZappSidecarNativeCall.getInstance().unbindViewModelProvider();
            }
        }

        @td.e_2
        public void onSideCarUrl(ZappEvents.SideCarUrlEvent event) {
            Bundle bundle = new Bundle();
            bundle.putString("appId", appId);
            bundle.putString("url", event.getUrl());
            // open removes this screen's own panel, found by tag, and adds one at the new URL with
            // the same app id.
            open(fragmentManager, bundle);
        }
    }
}
