package r9;

import java.util.UUID;

/** Stand-in: media3's ExoMediaDrm under an obfuscated name; c_2 is its Provider. */
public interface o_2 {
    interface c_2 {
        o_2 d(UUID uuid);
    }
}
