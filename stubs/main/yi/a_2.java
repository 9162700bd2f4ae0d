package yi;

/** Stand-in: a coroutines service provider under an obfuscated name. */
public class a_2 implements cj.p_2 {
    public a_2() {
    }
}
