package selector;

/** Stand-in: a player's track selections (media3's TrackSelectionArray) under a renamed package. */
public final class TrackSelections {
}
