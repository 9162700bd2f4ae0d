package decoder;

/** Stand-in: media3's DecoderReuseEvaluation under a renamed package; the code only passes it on. */
public final class ReuseEvaluation {
}
