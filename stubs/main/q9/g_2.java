package q9;

/** Stand-in: a media type under an obfuscated name; a_2 is a listener type with no member called. */
public final class g_2 {
    private g_2() {
    }

    public interface a_2 {
    }
}
