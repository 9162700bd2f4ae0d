package cb;

/** Stand-in: media3's util Consumer under an obfuscated name. */
public interface f_2<T> {
    void accept(T value);
}
