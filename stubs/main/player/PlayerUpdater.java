// Stand-in for a player's state updater under a renamed package.
package player;

/** Updates a player's state when run. */
public interface PlayerUpdater {
    void update();
}
