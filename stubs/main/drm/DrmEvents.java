package drm;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;

/** Stand-in: media3's DRM session event dispatch under a renamed package, handing on to media3's. */
public final class DrmEvents {
    private DrmEvents() {
    }

    public static class EventDispatcher {
        public final DrmSessionEventListener.EventDispatcher delegate;

        public EventDispatcher(DrmSessionEventListener.EventDispatcher delegate) {
            this.delegate = delegate;
        }

        /** Tells every registered DrmSessionEventListener of the error. */
        public void dispatchError(Exception error) {
            delegate.drmSessionManagerError(error);
        }
    }
}
