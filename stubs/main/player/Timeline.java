package player;

/** Stand-in: media3's Timeline under a renamed package, handing on to media3's. */
public final class Timeline {
    public static final Timeline EMPTY = new Timeline(androidx.media3.common.Timeline.EMPTY);

    public final androidx.media3.common.Timeline timeline;

    public Timeline(androidx.media3.common.Timeline timeline) {
        this.timeline = timeline;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof Timeline && timeline.equals(((Timeline) object).timeline);
    }

    @Override
    public int hashCode() {
        return timeline.hashCode();
    }
}
