/*
 * Hands decoder lookups to media3's MediaCodecUtil, wrapping its DecoderQueryException in b_2.
 */
package d2;

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import java.util.List;

/** Stand-in: media3's MediaCodecUtil under an obfuscated name; b_2 is its DecoderQueryException. */
public final class q_2 {
    private q_2() {
    }

    public static List<MediaCodecInfo> e(String mimeType, boolean secure, boolean tunneling) throws b_2 {
        try {
            return MediaCodecUtil.getDecoderInfos(mimeType, secure, tunneling);
        } catch (MediaCodecUtil.DecoderQueryException e) {
            throw new b_2(e);
        }
    }

    public static class b_2 extends Exception {
        public b_2(Throwable cause) {
            super(cause);
        }
    }
}
