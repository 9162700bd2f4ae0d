package selection;

import com.google.common.collect.Ordering;
import collect.ImmutableSequence;
import player.TrackGroup;

/**
 * Stand-in: media3's DefaultTrackSelector under a second renamed name: its viewport parameters, the
 * ordering of format values, and the video candidates a factory builds for one group.
 */
public final class DefaultSelector {
    /** Orders format values with -1 (unset) first, the others ascending. */
    public static final Ordering<Integer> ORDER = Ordering.from((first, second) ->
            first == -1 ? (second == -1 ? 0 : -1) : (second == -1 ? 1 : first - second));

    private DefaultSelector() {
    }

    /** Stand-in for DefaultTrackSelector.Parameters: the viewport (Integer.MAX_VALUE when unset). */
    public static final class Parameters {
        public final int viewportWidth;
        public final int viewportHeight;
        public final boolean allowRotation;

        public Parameters(int viewportWidth, int viewportHeight, boolean allowRotation) {
            this.viewportWidth = viewportWidth;
            this.viewportHeight = viewportHeight;
            this.allowRotation = allowRotation;
        }
    }

    public abstract static class TrackInfo {
        public final int rendererIndex;
        public final TrackGroup group;
        public final int trackIndex;
        public final int support;

        protected TrackInfo(int rendererIndex, TrackGroup group, int trackIndex, int support) {
            this.rendererIndex = rendererIndex;
            this.group = group;
            this.trackIndex = trackIndex;
            this.support = support;
        }

        /** Builds one candidate per track of group; supports holds each track's format support. */
        public interface Factory {
            ImmutableSequence create(int rendererIndex, TrackGroup group, int[] supports);
        }
    }

    /** A video candidate (media3's DefaultTrackSelector.VideoTrackInfo shape). */
    public static final class SizedTrackInfo extends TrackInfo {
        public final Parameters parameters;
        public final int mixedSupport;
        /** Whether the track's pixel count is within the viewport's limit. */
        public final boolean withinLimit;

        public SizedTrackInfo(int rendererIndex, TrackGroup group, int trackIndex, Parameters parameters, int support, int mixedSupport, boolean withinLimit) {
            super(rendererIndex, group, trackIndex, support);
            this.parameters = parameters;
            this.mixedSupport = mixedSupport;
            this.withinLimit = withinLimit;
        }
    }
}
