package base;

import com.google.common.base.Objects;

/** Stand-in: Guava's Objects.equal under a renamed package, handing on to Guava's. */
public final class Equality {
    private Equality() {
    }

    public static boolean equal(Object first, Object second) {
        return Objects.equal(first, second);
    }
}
