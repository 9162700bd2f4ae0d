package n1;

/** Stand-in: a media value under an obfuscated name. */
public class s_2 {
}
