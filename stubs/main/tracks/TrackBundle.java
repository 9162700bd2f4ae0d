package tracks;

import player.Format;

/** Stand-in: a track group under a second renamed name (media3's TrackGroup): the group's formats. */
public final class TrackBundle {
    public final int length;
    public final Format[] formats;

    /**
     * Empty formats give length 0 here; media3's TrackGroup throws IllegalArgumentException
     * instead.
     */
    public TrackBundle(Format... formats) {
        this.formats = formats;
        this.length = formats.length;
    }
}
