package q3;

import androidx.media3.common.text.Cue;

import java.util.List;

/** Stand-in: media3's CuesWithTiming under an obfuscated name: a the cues, b the start, c the duration (us). */
public class c_2 {
    public final List<Cue> a;
    public final long b;
    public final long c;

    public c_2(List<Cue> cues, long startTimeUs, long durationUs) {
        this.a = cues;
        this.b = startTimeUs;
        this.c = durationUs;
    }
}
