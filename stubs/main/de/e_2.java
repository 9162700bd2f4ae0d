package de;

/** Stand-in: firebase's ComponentFactory under an obfuscated name. */
public interface e_2<T> {
    T e(v_2 container);
}
