// Stand-in for ExoPlayer 2's ListenerSet under a renamed package: only its Event (media3's takes
// only non-null listeners, so it is declared here with the same method).
package playerutil;

public final class LegacyListenerRegistry {
    private LegacyListenerRegistry() {
    }

    /** An event sent to each listener of the registry. */
    public interface Event<T> {
        void invoke(T listener);
    }
}
