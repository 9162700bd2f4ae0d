package s9;

/** Stand-in: an extractors factory under an obfuscated name; c_5 makes a new set of extractors. */
public interface l_2 {
    h_2[] c_5();
}
