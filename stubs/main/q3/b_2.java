package q3;

import androidx.media3.common.text.Cue;
import androidx.media3.extractor.text.CueEncoder;

import java.util.List;

/** Stand-in: media3's CueEncoder under an obfuscated name; a encodes cues with their duration. */
public final class b_2 {
    private b_2() {
    }

    public static byte[] a(long durationUs, List<Cue> cues) {
        return new CueEncoder().encode(cues, durationUs);
    }
}
