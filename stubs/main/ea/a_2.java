package ea;

/** Stand-in: media metadata entries under an obfuscated name. */
public class a_2 {
}
