package r9;

/** Stand-in: the unsupported-DRM exception under an obfuscated name. */
public class v_2 extends Exception {
    public v_2(Exception cause) {
        super(cause);
    }
}
