package player;

/** Stand-in: media3's player state snapshot under a renamed package; the code only passes it on. */
public final class Snapshot {
}
