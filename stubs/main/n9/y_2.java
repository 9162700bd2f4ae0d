package n9;

/** Stand-in: the player under an obfuscated name; O is its media metadata, b_2 one of its listeners. */
public class y_2 {
    public i0_2 O;

    public y_2(i0_2 mediaMetadata) {
        this.O = mediaMetadata;
    }

    /** A listener of the player; this$0 is the player that owns it. */
    public static class b_2 {
        public final y_2 this$0;

        public b_2(y_2 player) {
            this.this$0 = player;
        }
    }
}
