// Stand-in for a media3 session event listener under a renamed package; ActionDispatcher binds no
// method of it.
package sessions;

public final class SessionEvents {
    private SessionEvents() {
    }

    public interface Listener {
    }
}
