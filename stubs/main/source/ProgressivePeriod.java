// Stand-in for media3's ProgressiveMediaPeriod under a renamed package: its released flag and the
// callback asked to continue loading.
package source;

import androidx.annotation.Nullable;

/** A media period loading a progressive stream. */
public class ProgressivePeriod {

    /** Set once the period is released. */
    public boolean released;

    @Nullable
    public Callback callback;

    /** Told when the period wants to continue loading. */
    public interface Callback {
        void onContinueLoadingRequested(ProgressivePeriod period);
    }
}
