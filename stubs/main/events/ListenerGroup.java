package events;

/** Stand-in: a listener set under a second renamed name (like media3's ListenerSet). */
public final class ListenerGroup {
    private ListenerGroup() {
    }

    /** An event given to each listener. */
    public interface Event {
        void invoke(Object listener);
    }
}
