package de;

import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

/** Stand-in: firebase's Lazy under an obfuscated name: the value is made on the first get. */
public class p_2<T> extends Lazy<T> {
    public p_2(Provider<T> provider) {
        super(provider);
    }
}
