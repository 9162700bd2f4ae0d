/*
 * Bundles a recording's state code with its preview image link and duration text for the meeting
 * card. All three are set once in the constructor.
 */
package us.zoom.proguard;

/**
 * A meeting's recording as its card shows it: state 0 none, 1 ready (a preview image and a
 * duration), 2 pending, 3 processing.
 */
public class RecordingState {
    private final int state;
    private final String previewUrl;
    /**
     * The preview and duration are read as meaningful only in state 1.
     */
    private final String durationText;

    public RecordingState(int state, String previewUrl, String durationText) {
        this.state = state;
        this.previewUrl = previewUrl;
        this.durationText = durationText;
    }

    public int getState() {
        return state;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getDurationText() {
        return durationText;
    }
}
