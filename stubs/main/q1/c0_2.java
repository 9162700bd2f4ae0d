package q1;

import androidx.media3.common.util.Util;

import java.util.ArrayDeque;

/** Stand-in: media3's Util under an obfuscated name; k is Util.constrainValue. */
public final class c0_2 {
    /** The values H has been given, oldest first. */
    private static final ArrayDeque<Integer> QUEUE = new ArrayDeque<>();

    private c0_2() {
    }

    public static long k(long value, long min, long max) {
        return Util.constrainValue(value, min, max);
    }

    /** Queues one value. */
    public static synchronized void H(int value) {
        QUEUE.add(value);
    }
}
