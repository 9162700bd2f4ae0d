/*
 * An immutable request naming the app whose web view is meant and what to do with it, given as one
 * of the state constants.
 */
package us.zoom.proguard;

import androidx.annotation.NonNull;

/** A request about one of an app's web views: its state (0 nothing to do, else reload) and the app it shows. */
public class ZappWebViewState {
    public static final int STATE_NONE = 0;
    public static final int STATE_RELOAD = 1;

    /**
     * Not checked against the constants; the constructor accepts any int.
     */
    private final int state;
    @NonNull
    private final String targetId;

    public ZappWebViewState(int state, @NonNull String targetId) {
        this.state = state;
        this.targetId = targetId;
    }

    public int getState() {
        return state;
    }

    /** The id of the app whose web view is meant. */
    @NonNull
    public String getTargetId() {
        return targetId;
    }
}
