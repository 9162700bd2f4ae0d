package d2;

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;

import java.util.List;

/** Stand-in: media3's MediaCodecSelector under an obfuscated name. */
public interface o_2 {
    List<MediaCodecInfo> a(String mimeType, boolean secure, boolean tunneling) throws q_2.b_2;
}
