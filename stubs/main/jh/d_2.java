package jh;

/** Stand-in: an Rx on-subscribe under an obfuscated name: subscribe feeds an emitter. */
public interface d_2<T> {
    void subscribe(c_2<T> emitter);
}
