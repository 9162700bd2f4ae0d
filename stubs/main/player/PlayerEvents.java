// Stand-in for a media3 player event listener under a renamed package; ActionDispatcher binds no
// method of it.
package player;

public final class PlayerEvents {
    private PlayerEvents() {
    }

    public interface Listener {
    }
}
