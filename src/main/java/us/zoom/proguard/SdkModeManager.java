/*
 * Provides one shared instance whose answer is fixed.
 */
package us.zoom.proguard;

/**
 * Whether the app runs as the meeting SDK inside another app. This app runs on its own, so the
 * answer is false.
 */
public final class SdkModeManager {
    private static final SdkModeManager INSTANCE = new SdkModeManager();

    private SdkModeManager() {
    }

    public static SdkModeManager getInstance() {
        return INSTANCE;
    }

    public boolean isSdkMode() {
        // The constant false means every caller's SDK-mode branch is skipped.
        return false;
    }
}
