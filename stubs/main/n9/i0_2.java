package n9;

/** Stand-in: media metadata under an obfuscated name. */
public class i0_2 {
    public i0_2() {
    }
}
