package r9;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;

import drm.DrmEvents;

/** Stand-in: the DRM event dispatch under an obfuscated name; a_2 is drm.DrmEvents.EventDispatcher. */
public final class g_2 {
    private g_2() {
    }

    public static class a_2 extends DrmEvents.EventDispatcher {
        public a_2(DrmSessionEventListener.EventDispatcher delegate) {
            super(delegate);
        }

        public void e(Exception error) {
            dispatchError(error);
        }
    }
}
