package jh;

/** Stand-in: an Rx emitter under an obfuscated name. */
public interface c_2<T> {
}
