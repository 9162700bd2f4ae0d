package ug;

/** Stand-in: Flutter's key-event channel under an obfuscated name; a_2 handles a framework reply. */
public final class e_2 {
    private e_2() {
    }

    public interface a_2 {
    }
}
