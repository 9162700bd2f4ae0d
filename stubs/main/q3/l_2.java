package q3;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in: media3's SubtitleExtractor under an obfuscated name: d the samples read, k the seek
 * time (-9223372036854775807 when unset), b writes one sample to the output.
 */
public class l_2 {
    public final List<a_2> d = new ArrayList<>();
    public long k = -9223372036854775807L;

    /** Writes the sample to the track output; this stand-in has no output of its own. */
    public void b(a_2 sample) {
    }

    /** One encoded sample: its time (us) and data. */
    public static class a_2 {
        public final long a;
        public final byte[] b;

        public a_2(long timeUs, byte[] data) {
            this.a = timeUs;
            this.b = data;
        }
    }
}
