// Stand-in for media3's TrackGroup under a renamed package: a group of tracks of one kind, handing
// on to the real TrackGroup.
package media;

import androidx.media3.common.TrackGroup;

public final class TrackSet {
    public final TrackGroup group;
    /** The number of tracks in the group. */
    public final int length;

    public TrackSet(TrackGroup group) {
        this.group = group;
        this.length = group.length;
    }
}
