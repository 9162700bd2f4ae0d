package v9;

import s9.h_2;

/** Stand-in: one extractor under an obfuscated name. */
public class b_2 implements h_2 {
    public b_2() {
    }
}
