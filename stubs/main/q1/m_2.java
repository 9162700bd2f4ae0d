package q1;

/** Stand-in: media3's ListenerSet under an obfuscated name; a_2 is its Event (invoke runs it on one listener). */
public final class m_2 {
    private m_2() {
    }

    public interface a_2<T> {
        void invoke(T listener);
    }
}
