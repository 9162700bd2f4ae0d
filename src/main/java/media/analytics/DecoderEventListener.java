/*
 * Declares the full set of playback events an analytics collector receives. It combines the
 * player, media source, bandwidth and DRM listener interfaces with decoder, video frame, audio
 * track and audio sink callbacks. An implementation is bound to a player and looper through
 * setPlayer and receives sinks through addEventSink. It learns the queued periods and the one
 * being read through updateQueue and is torn down with release. The interface defines no behaviour
 * of its own, and every method here is abstract.
 */
package media.analytics;

import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

import android.os.Looper;

import bandwidth.BandwidthMeter;
import collect.ImmutableSequence;
import player.Format;
import player.Player;
import source.MediaSource;

public interface DecoderEventListener extends Player.Listener, MediaSourceEventListener, BandwidthMeter.EventListener, DrmSessionEventListener {
    void setPlayer(Player player, Looper looper);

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

    void onVideoEnabled(DecoderCounters stats);

    void onVideoInputFormatChanged(Format format, DecoderReuseEvaluation evaluation);

    void onAudioInputFormatChanged(Format format, DecoderReuseEvaluation evaluation);

    void onAudioEnabled(DecoderCounters stats);

    void release();

    void onAudioTrackInitialized(AudioSink.AudioTrackConfig config);

    void onVideoDisabled(DecoderCounters stats);

    /**
     * No position is passed, so an implementation that needs one must read it from the player
     * given to setPlayer.
     */
    void onSeekStarted();

    void onAudioTrackReleased(AudioSink.AudioTrackConfig config);

    void onAudioDisabled(DecoderCounters stats);
}
