// Stand-in for media3's DefaultTrackSelector under a renamed package: its parameters, the factory of
// per-track candidates, and the plain candidate it builds.
package selection;

import androidx.media3.common.Format;

import collect.ReadOnlyList;
import media.TrackSet;

public final class TrackChooser {
    private TrackChooser() {
    }

    public static final class Parameters {
    }

    public static final class Candidate {
        private Candidate() {
        }

        /** Builds the candidates of one track group for one renderer. */
        public interface Factory {
            ReadOnlyList<?> buildSpanLayout(int rendererIndex, TrackSet group, int[] formatSupport);
        }
    }

    /** One track of a group, offered to a renderer. */
    public static final class DefaultCandidate {
        public final int rendererIndex;
        public final TrackSet group;
        public final int trackIndex;
        public final Parameters parameters;
        public final int formatSupport;
        public final Format format;

        public DefaultCandidate(int rendererIndex, TrackSet group, int trackIndex, Parameters parameters,
                int formatSupport) {
            this.rendererIndex = rendererIndex;
            this.group = group;
            this.trackIndex = trackIndex;
            this.parameters = parameters;
            this.formatSupport = formatSupport;
            this.format = group.group.getFormat(trackIndex);
        }
    }
}
