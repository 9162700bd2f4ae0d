package jg;

/** Stand-in: Flutter's key-channel responder under an obfuscated name; H is the callback the reply goes to. */
public class p_2 implements ug.e_2.a_2 {
    public final Object H;

    public p_2(Object callback) {
        this.H = callback;
    }
}
