package mh;

/** Stand-in: an Rx consumer under an obfuscated name. */
public interface b_2<T> {
    void accept(T value);
}
