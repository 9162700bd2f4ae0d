package sd;

import q3.c_2;

/** Stand-in: a subtitle source under an obfuscated name; a_2 takes decoded cues. */
public final class e0_2 {
    private e0_2() {
    }

    public interface a_2 {
        void c(c_2 cues);
    }
}
