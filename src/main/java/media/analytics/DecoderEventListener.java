package media.analytics;

import android.os.Looper;

import audio.AudioOutput;
import bandwidth.BandwidthMeter;
import collect.ImmutableSequence;
import decoder.DecoderStats;
import decoder.ReuseEvaluation;
import drm.DrmEventListener;
import player.Format;
import player.Player;
import source.MediaSource;
import source.SourceEventListener;

/**
 * One sink for player, media source, bandwidth and DRM callbacks, plus decoder, renderer and audio
 * output events for both audio and video.
 */
public interface DecoderEventListener extends Player.Listener, SourceEventListener, BandwidthMeter.EventListener, DrmEventListener {
    void setPlayer(Player player, Looper looper);

    /**
     * Sinks added here sit alongside the player set by setPlayer; that looper belongs to the
     * player.
     */
    void addEventSink(EventSink sink);

    void onVideoDecoderReleased(String decoderName);

    void updateQueue(ImmutableSequence queue, MediaSource.PeriodId readingPeriod);

    void onAudioDecoderReleased(String decoderName);

    void onFrameRendered(long renderTimeMs, Object output);

    void onAudioDecoderInitialized(long initializedTimestampMs, long initializationDurationMs, String decoderName);

    void onFramesDropped(int count, long elapsedMs);

    void onFrameProcessingOffset(int frameCount, long totalOffsetUs);

    void onAudioSinkError(Exception error);

    void onAudioCodecError(Exception error);

    void onPositionAdvancing(long positionMs);

    void onVideoCodecError(Exception error);

    void onVideoDecoderInitialized(long initializedTimestampMs, long initializationDurationMs, String decoderName);

    void onUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);

    void onVideoEnabled(DecoderStats stats);

    void onVideoInputFormatChanged(Format format, ReuseEvaluation evaluation);

    void onAudioInputFormatChanged(Format format, ReuseEvaluation evaluation);

    void onAudioEnabled(DecoderStats stats);

    void release();

    void onAudioTrackInitialized(AudioOutput.Config config);

    void onVideoDisabled(DecoderStats stats);

    void onSeekStarted();

    void onAudioTrackReleased(AudioOutput.Config config);

    void onAudioDisabled(DecoderStats stats);
}
