package source;

import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

/** Stand-in: media3's MediaSource under a renamed package (only its period id is used). */
public interface MediaSource {
    /** Stand-in for media3's MediaSource.MediaPeriodId, handing on to it (and to its equality). */
    final class PeriodId {
        public final MediaPeriodId id;

        public PeriodId(Object periodUid) {
            this.id = new MediaPeriodId(periodUid);
        }

        @Override
        public boolean equals(Object object) {
            return object instanceof PeriodId && id.equals(((PeriodId) object).id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }
    }
}
