// Stand-in for a settable future under a renamed package: hands on to Guava's AbstractFuture.
package futures;

import com.google.common.util.concurrent.AbstractFuture;

import androidx.annotation.Nullable;

/** A future completed by {@link #set}. */
public class ResultFuture extends AbstractFuture<Object> {

    @Override
    public boolean set(@Nullable Object value) {
        return super.set(value);
    }
}
