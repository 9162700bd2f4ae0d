/*
 * Renames the hooks of ZappBaseUI. Each base hook is overridden as final and forwards to a public
 * method with the chat app's name, whose default calls the base implementation through super. A
 * subclass therefore overrides the chat-app name, and whichever base hook is called, its code runs
 * once and can still reach the default. The getters return the base class's fields directly.
 */
package us.zoom.proguard;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import us.zoom.hybrid.safeweb.core.ZmSafeWebView;
import us.zoom.zapp.data.ZappAppInst;
import us.zoom.zapp.protos.ZappProtos;

/**
 * ZappBaseUI as the chat apps' sheets name it: the same sheet, with the chat app's names for its
 * parts (fragment, zappLogic, containerManager ...) and hooks (configureWebView, applyContext,
 * bindProvider, release, closeSheet, showUnknownError, getSummaryType). Each hook here is the base
 * hook of the other name.
 */
public class BaseZappChatAppUI<F extends DialogFragment> extends ZappBaseUI<F> {
    public BaseZappChatAppUI(@NonNull F fragment, @NonNull ZappAppInst inst) {
        super(fragment, inst);
    }

    // ---- the parts, by the chat app's names

    @NonNull
    public F getFragment() {
        return mAttachedFragment;
    }

    @NonNull
    public ZappAppInst getAppInst() {
        return zappAppInst;
    }

    @Nullable
    public ZappLogic getZappLogic() {
        return mZappImpl;
    }

    @Nullable
    public ZappContainerManager getContainerManager() {
        return mContainerManager;
    }

    @Nullable
    public ViewModelProvider getViewModelProvider() {
        return mProvider;
    }

    @Nullable
    public FrameLayout getTitleBarContainer() {
        return mTitleBarContainer;
    }

    @Nullable
    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    // ---- the hooks, by the chat app's names

    public void configureWebView(@NonNull ZmSafeWebView webView, @Nullable String url) {
        // Here super reaches ZappBaseUI directly, so the default does not loop back through the
        // final setupWebView.
        super.setupWebView(webView, url);
    }

    @Override
    public final void setupWebView(@NonNull ZmSafeWebView webView, @Nullable String url) {
        // This is final, so a subclass changes this step only by overriding configureWebView.
        configureWebView(webView, url);
    }

    public void applyContext(@Nullable ZappProtos.ZappContext context) {
        super.onContextUpdated(context);
    }

    @Override
    public final void onContextUpdated(@Nullable ZappProtos.ZappContext context) {
        applyContext(context);
    }

    public void bindProvider(@NonNull ViewModelProvider provider) {
        super.attachViewModelProvider(provider);
    }

    @Override
    public final void attachViewModelProvider(@NonNull ViewModelProvider provider) {
        bindProvider(provider);
    }

    public void unbindProvider(@Nullable ViewModelProvider provider) {
        super.detachViewModelProvider(provider);
    }

    @Override
    public final void detachViewModelProvider(@Nullable ViewModelProvider provider) {
        unbindProvider(provider);
    }

    /** The sheet's view goes: its web views and engine are released. */
    public void release() {
        super.onDestroyView();
    }

    @Override
    public final void onDestroyView() {
        // Every onDestroyView call ends in release, so an override of release that skips
        // super.release() leaves the base cleanup undone.
        release();
    }

    public void closeSheet() {
        super.onCloseRequested();
    }

    @Override
    public final void onCloseRequested() {
        closeSheet();
    }

    @Override
    public final void onDismissRequested() {
        // Close and dismiss requests both end in closeSheet, so a subclass handles either one in a
        // single place.
        closeSheet();
    }

    public void showUnknownError() {
        super.onError();
    }

    @Override
    public final void onError() {
        // An override of showUnknownError replaces the base onError handling unless it calls
        // super.
        showUnknownError();
    }

    /** The chat's running environment (11 one-to-one, 12 group, 36 a meeting's persistent chat). */
    public int getSummaryType() {
        return super.getRunningEnv();
    }

    @Override
    public final int getRunningEnv() {
        // Callers of getRunningEnv get whatever getSummaryType returns, including a subclass's
        // override.
        return getSummaryType();
    }
}
