// Stand-in for a status tracker under a renamed package.
package status;

/** Updates a tracked status. */
public interface StatusTracker {
    void update(boolean force);
}
