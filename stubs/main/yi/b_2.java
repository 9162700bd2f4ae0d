package yi;

/** Stand-in: the Android main-dispatcher factory under an obfuscated name. */
public class b_2 implements xi.z_2 {
    public b_2() {
    }
}
