package p9;

/** Stand-in: audio attributes under an obfuscated name. */
public class d_2 {
}
