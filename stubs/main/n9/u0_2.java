package n9;

/** Stand-in: the Player interface under an obfuscated name; c_2 is its Listener, d_2 a PositionInfo. */
public final class u0_2 {
    private u0_2() {
    }

    public interface c_2 {
        default void onPlaybackSuppressionReasonChanged(int reason) {
        }

        default void onMediaMetadataChanged(i0_2 mediaMetadata) {
        }

        default void onAudioAttributesChanged(p9.d_2 audioAttributes) {
        }

        default void onMetadata(ea.a_2 metadata) {
        }

        default void onVideoSizeChanged(db.p_2 videoSize) {
        }
    }

    public static class d_2 {
    }
}
