package n1;

/** Stand-in: a media listener set under an obfuscated name; b_2 is its listener (v and m each take one value). */
public final class x_2 {
    private x_2() {
    }

    public interface b_2 {
        void v(s_2 value);

        void m(i0_2 value);
    }
}
