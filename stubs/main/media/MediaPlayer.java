// Stand-in for media3's Player under a renamed package: only its listener's cue callback.
package media;

import text.CueSet;

public final class MediaPlayer {
    private MediaPlayer() {
    }

    public interface Listener {
        /** The cues to show changed. */
        void onCues(CueSet cues);
    }
}
