package u1;

/** Stand-in: a media type under an obfuscated name; e_2 is a listener type with no member called. */
public final class i0_2 {
    private i0_2() {
    }

    public interface e_2 {
    }
}
