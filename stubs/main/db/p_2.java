package db;

/** Stand-in: a video size under an obfuscated name. */
public class p_2 {
}
