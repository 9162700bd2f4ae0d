package n9;

/** Stand-in: the player's playback info under an obfuscated name; m is the playback suppression reason. */
public class s0_2 {
    public final int m;

    public s0_2(int playbackSuppressionReason) {
        this.m = playbackSuppressionReason;
    }
}
