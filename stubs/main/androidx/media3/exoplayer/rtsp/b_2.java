package androidx.media3.exoplayer.rtsp;

/** Stand-in: an RTSP type under an obfuscated name; a_2 is a listener type with no member called. */
public final class b_2 {
    private b_2() {
    }

    public interface a_2 {
    }
}
