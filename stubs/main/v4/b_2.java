package v4;

/**
 * Stand-in for a library type the code names only by an obfuscated name: androidx.webkit's web
 * profile, which the served webkit (1.4.0) lacks. Its one implementation is {@link w4.e_2}.
 */
public interface b_2 {}
