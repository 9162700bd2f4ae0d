package xi;

/** Stand-in: a coroutines service type (a main-dispatcher factory) under an obfuscated name. */
public interface z_2 {
}
