package rh;

import java.util.ArrayList;
import java.util.List;

/** Stand-in: an Rx create-observable under an obfuscated name; a_2 is its emitter. */
public final class c_2 {
    private c_2() {
    }

    /** Keeps what was emitted, in order, and whether the stream completed. */
    public static class a_2<T> implements jh.c_2<T> {
        public final List<T> values = new ArrayList<>();
        public boolean completed;

        public void onNext(T value) {
            values.add(value);
        }

        public void onComplete() {
            completed = true;
        }
    }
}
