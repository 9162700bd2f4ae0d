package decoder;

/** Stand-in: media3's DecoderCounters under a renamed package; the code only passes it on. */
public final class DecoderStats {
}
