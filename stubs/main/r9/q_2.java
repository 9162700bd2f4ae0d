package r9;

import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;

import java.util.Objects;
import java.util.UUID;

/** Stand-in: media3's FrameworkMediaDrm under an obfuscated name: the platform MediaDrm for a scheme. */
public class q_2 implements o_2 {
    private final MediaDrm mediaDrm;

    public q_2(UUID uuid) throws UnsupportedSchemeException {
        this.mediaDrm = new MediaDrm(Objects.requireNonNull(uuid));
    }
}
