// Stand-in for a media3 media-source event listener under a renamed package; ActionDispatcher binds
// no method of it.
package sources;

public final class SourceEvents {
    private SourceEvents() {
    }

    public interface Listener {
    }
}
