package s9;

/** Stand-in: a binary-search seeker under an obfuscated name; d_2 turns a seek time into a target. */
public final class a_2 {
    private a_2() {
    }

    public interface d_2 {
        long a(long timeUs);
    }
}
