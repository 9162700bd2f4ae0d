package player;

/** Stand-in: media3's TrackGroup under a renamed package: the formats of one group of tracks. */
public final class TrackGroup {
    public final int length;
    public final Format[] formats;

    /**
     * Zero formats are allowed here; media3's TrackGroup requires at least one.
     */
    public TrackGroup(Format... formats) {
        this.formats = formats;
        this.length = formats.length;
    }
}
