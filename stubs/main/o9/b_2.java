package o9;

/** Stand-in: an analytics listener under an obfuscated name; a_2 is its event details. */
public interface b_2 {
    class a_2 {
    }
}
