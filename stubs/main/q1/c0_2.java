package q1;

import java.util.ArrayDeque;

/** Stand-in: media3's Util under an obfuscated name; H queues the values it is given. */
public final class c0_2 {
    /** The values H has been given, oldest first. */
    private static final ArrayDeque<Integer> QUEUE = new ArrayDeque<>();

    private c0_2() {
    }

    /** Queues one value. */
    public static synchronized void H(int value) {
        QUEUE.add(value);
    }
}
