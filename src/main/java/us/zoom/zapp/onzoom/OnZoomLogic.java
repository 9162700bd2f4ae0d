/*
 * Keeps the state of the on-Zoom page and hides or removes the page that hosts it. The state is a
 * config, a listener, a pending request, a lifecycle State and a removed flag. minimizeFragment
 * and removeFragment each take one of two routes. If the fragment sits in a SimpleActivity, they
 * finish that activity. Otherwise they ask the main service, when one is registered, to hide or
 * remove the ZmOnZoomFragment page. reset clears only the config and the listener, so the state,
 * the removed flag and the pending request outlive it.
 */
package us.zoom.zapp.onzoom;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;

import us.zoom.module.api.IMainService;
import us.zoom.module.api.PageAction;
import us.zoom.proguard.AppAlertDialog;
import us.zoom.proguard.NavigateRequest;
import us.zoom.proguard.PageConfig;
import us.zoom.proguard.ZappDataModels;
import us.zoom.proguard.ZmModuleManager;
import us.zoom.videomeetings.R;

public final class OnZoomLogic {

    @Nullable
    private PageConfig config;
    @Nullable
    private ZappDataModels.PageListener listener;

    /**
     * Starts as FOREGROND and changes only through setState, which minimizeFragment also calls on
     * its non-SimpleActivity route.
     */
    @NonNull
    private State state = State.FOREGROND;

    /**
     * Set by removeFragment or setRemoved(true); setRemoved is the only way to clear it.
     */
    private boolean removed = false;

    public enum State {
        MINIMIZE,
        BACKGROUND,
        FOREGROND
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Stored and returned unchanged; only setPendingRequest writes it, and nothing in this class
     * reads it to make a decision.
     */
    @Nullable
    private OnZoomData.PageRequest pendingRequest = null;

    public @Nullable ZappDataModels.PageListener getListener() {
        return listener;
    }

    public @Nullable PageConfig getConfig() {
        return config;
    }

    /**
     * Only the positive button calls listener.onConfirm. The negative handler is empty and the
     * dialog is cancelable, so cancelling or pressing back never confirms.
     */
    public void showLobbyConfirmDialog(@NonNull Activity activity, final ConfirmListener listener) {
        new AppAlertDialog.Builder(activity)
                .setTitle(R.string.zm_open_diff_lobby_confirm_dialog_title_432121)
                .setMessage(R.string.zm_open_diff_lobby_confirm_dialog_content_432121)
                .setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.zm_open_diff_lobby_confirm_btn_text_432121, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .setCancelable(true)
                .create()
                .show();
    }

    /**
     * On the SimpleActivity route the state stays as it was. On the other route MINIMIZE is set
     * before the HIDE request, and it stays set even if no main service is registered.
     */
    public void minimizeFragment(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity instanceof SimpleActivity) {
            activity.finish();
        } else {
            setState(State.MINIMIZE);
            IMainService instance = ZmModuleManager.getInstance().getService(IMainService.class);
            if (instance != null) {
                instance.sinkNavigateFragmentPage(new NavigateRequest(PageAction.HIDE, ZmOnZoomFragment.class, ZmOnZoomFragment.class.getName()));
            }
        }
    }

    /**
     * The flag is set before either route runs, so isRemoved is true even when no main service
     * takes the REMOVE request.
     */
    public void removeFragment(Fragment fragment) {
        removed = true;
        Activity activity = fragment.getActivity();
        if (activity instanceof SimpleActivity) {
            activity.finish();
        } else {
            IMainService instance = ZmModuleManager.getInstance().getService(IMainService.class);
            if (instance != null) {
                instance.sinkNavigateFragmentPage(new NavigateRequest(PageAction.REMOVE, ZmOnZoomFragment.class, ZmOnZoomFragment.class.getName()));
            }
        }
    }

    public void setConfig(@Nullable PageConfig config) {
        this.config = config;
    }

    public void setListener(@Nullable ZappDataModels.PageListener listener) {
        this.listener = listener;
    }

    /**
     * A BACKGROUND that arrives while the state is MINIMIZE is dropped, so a minimized page never
     * reads as background: isBackground stays false, while isMinimizedOrBackground is true in both
     * states. Every other change is applied, including the change from MINIMIZE back to
     * FOREGROUND.
     */
    public void setState(@NonNull State state) {
        if (this.state == State.MINIMIZE && state == State.BACKGROUND) {
            return;
        }
        this.state = state;
    }

    public void setPendingRequest(@Nullable OnZoomData.PageRequest request) {
        this.pendingRequest = request;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public @Nullable OnZoomData.PageRequest getPendingRequest() {
        return pendingRequest;
    }


    public boolean isBackground() {
        return this.state == State.BACKGROUND;
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isForeground() {
        return this.state == State.FOREGROND;
    }

    public boolean isMinimizedOrBackground() {
        return this.state == State.MINIMIZE
                || this.state == State.BACKGROUND;
    }

    public void reset() {
        this.config = null;
        this.listener = null;
    }

}
