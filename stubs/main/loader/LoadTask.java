// Stand-in for a media loader's load task under a renamed package; only its listener is named.
package loader;

/** A background load. */
public final class LoadTask {

    private LoadTask() {
    }

    /** Told when a load has completed. */
    public interface Listener {
        void onLoadCompleted();
    }
}
