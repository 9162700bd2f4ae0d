/*
 * Holds one shared set of multitasking layout numbers for the whole process in a single instance
 * that is created when the class loads. The meeting host and the container write the values
 * through the setters, and the meeting layout reads them back. Nothing here computes or checks a
 * value: each getter returns the last value set.
 */
package us.zoom.proguard;

import android.util.Size;

import androidx.annotation.Nullable;

/**
 * The meeting layout's size while the multitasking container is open. The meeting host sets the
 * full-screen height (used on tablets) and the spacing between the meeting view and the sheet; the
 * container sets the size left to the meeting view, which the meeting layout reads.
 */
public class MultitaskingLayoutManager {

    /**
     * Created eagerly, so getInstance never returns null and every caller shares these fields.
     */
    private static final MultitaskingLayoutManager INSTANCE = new MultitaskingLayoutManager();

    /**
     * Stays 0 until the host sets it; readers get 0, not an error, before then.
     */
    private int fullScreenHeight;
    /**
     * Also 0 until the host sets it.
     */
    private int spacing;
    @Nullable
    private Size layoutSize;

    public static MultitaskingLayoutManager getInstance() {
        return INSTANCE;
    }

    public int getFullScreenHeight() {
        return fullScreenHeight;
    }

    public void setFullScreenHeight(int fullScreenHeight) {
        this.fullScreenHeight = fullScreenHeight;
    }

    public int getSpacing() {
        return spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    /** The size left to the meeting view, or null before the container first set one. */
    @Nullable
    public Size getLayoutSize() {
        // Returns the same Size object the container passed in, or null.
        return layoutSize;
    }

    public void setLayoutSize(@Nullable Size layoutSize) {
        this.layoutSize = layoutSize;
    }
}
