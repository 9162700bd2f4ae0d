package playback;

import player.TrackGroup;
import selector.TrackSelections;

/** Stand-in: a player's event interfaces under a renamed package. */
public interface PlayerEvents {
    interface EventListener {
        void onTracksChanged(TrackGroup[] trackGroups, TrackSelections selections);
    }
}
