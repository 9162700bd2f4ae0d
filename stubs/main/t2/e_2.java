package t2;

/** Stand-in: a binary-search seeker under an obfuscated name; d_2 turns a seek time into a target. */
public final class e_2 {
    private e_2() {
    }

    public interface d_2 {
        long a(long timeUs);
    }
}
