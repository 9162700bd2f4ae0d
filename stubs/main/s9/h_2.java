package s9;

/** Stand-in: an extractor under an obfuscated name. */
public interface h_2 {
}
