package audio;

/** Stand-in: media3's AudioSink under a renamed package (only its track config is named). */
public interface AudioOutput {
    /** Stand-in for media3's AudioSink.AudioTrackConfig; the code only passes it on. */
    final class Config {
    }
}
