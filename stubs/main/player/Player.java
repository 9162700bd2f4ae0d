package player;

/**
 * Stand-in: media3's Player under a renamed package, with the state the analytics collector reads
 * for its event times, and the listener callbacks the collector forwards.
 */
public interface Player {
    Timeline getCurrentTimeline();

    int getCurrentMediaItemIndex();

    long getCurrentPosition();

    long getTotalBufferedDuration();

    /** Stand-in for media3's Player.Listener: each callback defaults to a no-op. */
    interface Listener {
        default void onIsLoadingChanged(boolean isLoading) {
        }

        default void onPositionDiscontinuity(Position oldPosition, Position newPosition, int reason) {
        }
    }

    /** Stand-in for media3's Player.PositionInfo; the code only passes it on. */
    final class Position {
    }
}
