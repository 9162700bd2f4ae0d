package n9;

/** Stand-in: the player's internal under an obfuscated name; e_2 is a listener type with no member called. */
public final class b0_2 {
    private b0_2() {
    }

    public interface e_2 {
    }
}
