package f9;

/** Stand-in: datatransport's LogEventDropped under an obfuscated name; a_2 is its Reason. */
public final class c_2 {
    private c_2() {
    }

    public enum a_2 {
        MESSAGE_TOO_OLD
    }
}
