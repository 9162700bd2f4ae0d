// Stand-in for ExoPlayer 2's Player under a renamed package: only its listener's cue-list callback
// (media3 keeps it as Player.Listener#onCues(List<Cue>)).
package legacyplayer;

import androidx.media3.common.text.Cue;

import java.util.List;

public final class LegacyPlayer {
    private LegacyPlayer() {
    }

    /**
     * onCues has no default body here, while ExoPlayer's defaults to a no-op.
     */
    public interface Listener {
        /** The cues to show changed. */
        void onCues(List<Cue> cues);
    }
}
