package playback;

import player.TrackGroup;

/** Stand-in: a player's playback info under a renamed package: the groups of the current tracks. */
public final class PlaybackState {
    public final TrackGroup[] trackGroups;

    public PlaybackState(TrackGroup[] trackGroups) {
        this.trackGroups = trackGroups;
    }
}
