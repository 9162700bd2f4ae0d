package selector;

import com.google.common.collect.Ordering;
import collect.ImmutableSequence;
import tracks.TrackBundle;

/**
 * Stand-in: media3's DefaultTrackSelector under a renamed package: its settings, the ordering of
 * format values, and the per-track candidates a factory builds for one group.
 */
public final class TrackSelector {
    /** Orders format values with -1 (unset) first, the others ascending. */
    public static final Ordering<Integer> ORDER = Ordering.from((first, second) ->
            first == -1 ? (second == -1 ? 0 : -1) : (second == -1 ? 1 : first - second));

    private TrackSelector() {
    }

    /** Stand-in for DefaultTrackSelector.Parameters. */
    public static final class Settings {
    }

    /** One track of a group as a selection candidate (media3's DefaultTrackSelector.TrackInfo). */
    public abstract static class TrackInfo {
        public final int rendererIndex;
        public final TrackBundle group;
        public final int trackIndex;
        public final int support;

        protected TrackInfo(int rendererIndex, TrackBundle group, int trackIndex, int support) {
            this.rendererIndex = rendererIndex;
            this.group = group;
            this.trackIndex = trackIndex;
            this.support = support;
        }

        /** Builds one candidate per track of group; supports holds each track's format support. */
        public interface Factory {
            ImmutableSequence create(int rendererIndex, TrackBundle group, int[] supports);
        }
    }

    /** A candidate with one flag (media3's AudioTrackInfo shape). */
    public static final class FlagTrackInfo extends TrackInfo {
        public final Settings settings;
        public final boolean flag;

        public FlagTrackInfo(int rendererIndex, TrackBundle group, int trackIndex, Settings settings, int support, boolean flag) {
            super(rendererIndex, group, trackIndex, support);
            this.settings = settings;
            this.flag = flag;
        }
    }

    /** A candidate with a name, such as the selected audio language (media3's TextTrackInfo shape). */
    public static final class NamedTrackInfo extends TrackInfo {
        public final Settings settings;
        public final String name;

        public NamedTrackInfo(int rendererIndex, TrackBundle group, int trackIndex, Settings settings, int support, String name) {
            super(rendererIndex, group, trackIndex, support);
            this.settings = settings;
            this.name = name;
        }
    }
}
