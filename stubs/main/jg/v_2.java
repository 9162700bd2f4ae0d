package jg;

/** Stand-in: Flutter's keyboard manager under an obfuscated name; the callbacks get whether a key was handled. */
public final class v_2 {
    private v_2() {
    }

    public static final class b_2 {
        private b_2() {
        }

        public interface a_2 {
            void a(boolean handled);
        }
    }

    public static final class c_2 {
        private c_2() {
        }

        public interface a_2 extends b_2.a_2 {
        }
    }
}
