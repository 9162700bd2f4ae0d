package cj;

/** Stand-in: a coroutines service type under an obfuscated name. */
public interface p_2 {
}
