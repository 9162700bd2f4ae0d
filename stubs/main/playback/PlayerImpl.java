package playback;

/** Stand-in: a player implementation under a renamed package; only its static counter is read. */
public final class PlayerImpl {
    public static int counter;

    private PlayerImpl() {
    }
}
