package playback;

import player.TrackGroup;
import androidx.media3.exoplayer.trackselection.TrackSelectionArray;

/** Stand-in: a player's event interfaces under a renamed package. */
public interface PlayerEvents {
    interface EventListener {
        void onTracksChanged(TrackGroup[] trackGroups, TrackSelectionArray selections);
    }
}
