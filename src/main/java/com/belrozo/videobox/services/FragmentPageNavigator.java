/*
 * Its only entry is the static navigate. It resolves the front ZMActivity, looks up the page by
 * tag, builds one FragmentTransaction for the action, and commits it, adding a back-stack entry
 * when the request asks for one.
 */
package com.belrozo.videobox.services;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belrozo.videobox.SimpleActivity;

import us.zoom.proguard.Logger;
import us.zoom.proguard.NavigateRequest;
import us.zoom.uicommon.activity.ZMActivity;

/**
 * Carries out a module's {@link NavigateRequest} on the fragment manager of the activity in front:
 * the page is the fragment under the request's tag. SHOW adds it (full screen) when absent and
 * shows it otherwise; HIDE and REMOVE do nothing when it is absent. Removing the page that a
 * SimpleActivity hosts alone closes that activity, dialogs over it or not.
 */
final class FragmentPageNavigator {
    private static final String TAG = "FragmentPageNavigator";

    private FragmentPageNavigator() {
    }

    static void navigate(@NonNull NavigateRequest request) {
        ZMActivity activity = ZMActivity.getFrontActivity();
        // A finishing activity or a destroyed manager would reject the transaction, so the request
        // is dropped after a warning and never retried.
        if (activity == null || activity.isFinishing() || activity.getSupportFragmentManager().isDestroyed()) {
            Logger.w(TAG, "no activity in front for %s %s", request.getAction(), request.getTag());
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment page = manager.findFragmentByTag(request.getTag());
        FragmentTransaction transaction = manager.beginTransaction();
        switch (request.getAction()) {
            case SHOW:
                if (page == null) {
                    // The page is built through the manager's FragmentFactory from its class name,
                    // so it needs a constructor the factory can use, and it gets no arguments.
                    page = manager.getFragmentFactory().instantiate(activity.getClassLoader(), request.getPageClass().getName());
                    transaction.add(android.R.id.content, page, request.getTag());
                } else {
                    transaction.show(page);
                }
                break;
            case HIDE:
                if (page == null) {
                    return;
                }
                transaction.hide(page);
                break;
            case REMOVE:
                if (page == null) {
                    return;
                }
                // Example: in a SimpleActivity whose content holds this page plus a dialog, the
                // activity finishes instead of showing an empty screen, and no back-stack entry is
                // added.
                if (activity instanceof SimpleActivity && isOnlyPage(manager, page)) {
                    activity.finish();
                    return;
                }
                transaction.remove(page);
                break;
        }
        // The entry is named by the tag and is recorded for HIDE and REMOVE too, so pressing back
        // undoes those as well.
        if (request.isAddToBackStack()) {
            transaction.addToBackStack(request.getTag());
        }
        // After state is saved a plain commit throws. Committing with state loss avoids that, but
        // the change may be lost if the activity is recreated.
        if (manager.isStateSaved()) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }

    /** Whether page is the only fragment in the activity's content; dialogs have no container. */
    private static boolean isOnlyPage(@NonNull FragmentManager manager, @NonNull Fragment page) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment != page && fragment.getId() == android.R.id.content) {
                return false;
            }
        }
        // A page that lives in any other container never counts, even when no other content
        // fragment exists.
        return page.getId() == android.R.id.content;
    }
}
