package kotlin.jvm.internal;

/**
 * Stand-in for a library class that the code names only by an obfuscated name: a reference to a
 * one-argument function of a receiver, handing on to Kotlin's FunctionReferenceImpl (which gives
 * equals and hashCode by receiver, owner, name and signature).
 */
public class a_2 extends FunctionReferenceImpl {
    public a_2(Object receiver, Class owner, String name, String signature) {
        super(1, receiver, owner, name, signature, 0);
    }
}
