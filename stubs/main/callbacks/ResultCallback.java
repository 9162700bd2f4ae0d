// Stand-in for a result callback under a renamed package.
package callbacks;

import androidx.annotation.Nullable;

/** Receives a result. */
public interface ResultCallback {
    void deliver(@Nullable Object result);
}
