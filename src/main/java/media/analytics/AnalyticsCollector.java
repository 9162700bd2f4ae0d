package media.analytics;

import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.audio.AudioSink;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;

import app.dispatch.DispatchRunnable;
import collect.ImmutableSequence;
import player.Format;
import player.Player;
import player.Timeline;
import source.MediaSource;
import util.ListenerList;

/**
 * Collects the player's, renderers' and sources' callbacks and sends them to the added sinks, each
 * with the event time it happened at. After each batch of events a sink gets onEvents with the
 * flags sent and their latest event times. Callbacks with no event of their own here do nothing
 * (they are marked so).
 */
public final class AnalyticsCollector implements DecoderEventListener {
    /** Event flags, as media3's AnalyticsListener numbers them, except VIDEO_DECODER_RELEASED. */
    public static final int EVENT_IS_LOADING_CHANGED = 3;
    public static final int EVENT_POSITION_DISCONTINUITY = 11;
    public static final int EVENT_AUDIO_ENABLED = 1007;
    public static final int EVENT_AUDIO_DECODER_RELEASED = 1012;
    public static final int EVENT_AUDIO_DISABLED = 1013;
    public static final int EVENT_AUDIO_SINK_ERROR = 1014;
    public static final int EVENT_VIDEO_ENABLED = 1015;
    public static final int EVENT_DROPPED_VIDEO_FRAMES = 1018;
    public static final int EVENT_VIDEO_DISABLED = 1020;
    public static final int EVENT_VIDEO_DECODER_RELEASED = 1024;
    public static final int EVENT_AUDIO_CODEC_ERROR = 1029;
    public static final int EVENT_VIDEO_CODEC_ERROR = 1030;

    /** The sinks; released with the collector. */
    public final ListenerList listeners;
    private final Handler handler;
    private final SparseArray<AnalyticsListener.EventTime> eventTimes = new SparseArray<>();
    private Player player;
    private MediaSource.PeriodId playingPeriod;
    private MediaSource.PeriodId readingPeriod;

    /** Sends on the current thread's looper, or the main looper when it has none. */
    public AnalyticsCollector() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        listeners = new ListenerList(handler.getLooper(),
                (listener, flags) -> ((AnalyticsListener) listener).onEvents(player,
                        new AnalyticsListener.EventFlags(flags, eventTimes)));
    }

    @Override
    public void setPlayer(Player player, Looper looper) {
        this.player = player;
    }

    @Override
    public void addEventSink(EventSink sink) {
        listeners.add(sink);
    }

    /** queue is the player's period queue, the playing period first. */
    @Override
    public void updateQueue(ImmutableSequence queue, MediaSource.PeriodId readingPeriod) {
        this.playingPeriod = queue.isEmpty() ? null : (MediaSource.PeriodId) queue.get(0);
        this.readingPeriod = readingPeriod;
    }

    /** Sends event to every sink, and keeps eventTime as the latest time of eventFlag. */
    public void sendEvent(AnalyticsListener.EventTime eventTime, int eventFlag, ListenerList.Event event) {
        eventTimes.put(eventFlag, eventTime);
        listeners.sendEvent(eventFlag, event);
    }

    /** Now, at the player's current position in its playing period. */
    public AnalyticsListener.EventTime currentPlayerEventTime() {
        return eventTime(playingPeriod);
    }

    /** Now, at the player's current position, in the period the renderers are reading. */
    private AnalyticsListener.EventTime readingEventTime() {
        return eventTime(readingPeriod);
    }

    private AnalyticsListener.EventTime eventTime(MediaSource.PeriodId periodId) {
        long realtimeMs = SystemClock.elapsedRealtime();
        if (player == null) {
            return new AnalyticsListener.EventTime(realtimeMs, Timeline.EMPTY, 0, periodId, 0, Timeline.EMPTY, 0, periodId, 0, 0);
        }
        Timeline timeline = player.getCurrentTimeline();
        int index = player.getCurrentMediaItemIndex();
        long positionMs = player.getCurrentPosition();
        return new AnalyticsListener.EventTime(realtimeMs, timeline, index, periodId, positionMs, timeline, index,
                playingPeriod, player.getTotalBufferedDuration(), positionMs);
    }

    // Player callbacks.

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        AnalyticsListener.EventTime eventTime = currentPlayerEventTime();
        sendEvent(eventTime, EVENT_IS_LOADING_CHANGED, new SimpleListenerAdapter(0, eventTime, isLoading));
    }

    @Override
    public void onPositionDiscontinuity(Player.Position oldPosition, Player.Position newPosition, int reason) {
        AnalyticsListener.EventTime eventTime = currentPlayerEventTime();
        sendEvent(eventTime, EVENT_POSITION_DISCONTINUITY, new PositionDiscontinuityAdapter(reason, oldPosition, newPosition, eventTime));
    }

    /** No event: nothing here takes a seek start. */
    @Override
    public void onSeekStarted() {
    }

    // Renderer callbacks.

    @Override
    public void onAudioEnabled(DecoderCounters stats) {
        AnalyticsListener.EventTime eventTime = readingEventTime();
        sendEvent(eventTime, EVENT_AUDIO_ENABLED, new MultiListenerAdapter(0, eventTime, stats));
    }

    @Override
    public void onAudioDisabled(DecoderCounters stats) {
        AnalyticsListener.EventTime eventTime = currentPlayerEventTime();
        sendEvent(eventTime, EVENT_AUDIO_DISABLED, new MultiListenerAdapter(1, eventTime, stats));
    }

    @Override
    public void onVideoEnabled(DecoderCounters stats) {
        AnalyticsListener.EventTime eventTime = readingEventTime();
        sendEvent(eventTime, EVENT_VIDEO_ENABLED, new MultiListenerAdapter(2, eventTime, stats));
    }

    @Override
    public void onVideoDisabled(DecoderCounters stats) {
        AnalyticsListener.EventTime eventTime = currentPlayerEventTime();
        sendEvent(eventTime, EVENT_VIDEO_DISABLED, new MultiListenerAdapter(3, eventTime, stats));
    }

    @Override
    public void onAudioDecoderReleased(String decoderName) {
        AnalyticsListener.EventTime eventTime = readingEventTime();
        sendEvent(eventTime, EVENT_AUDIO_DECODER_RELEASED, new ListenerAdapter(0, eventTime, decoderName));
    }

    @Override
    public void onVideoDecoderReleased(String decoderName) {
        AnalyticsListener.EventTime eventTime = readingEventTime();
        sendEvent(eventTime, EVENT_VIDEO_DECODER_RELEASED, new ListenerAdapter(1, eventTime, decoderName));
    }

    @Override
    public void onFramesDropped(int count, long elapsedMs) {
        AnalyticsListener.EventTime eventTime = currentPlayerEventTime();
        sendEvent(eventTime, EVENT_DROPPED_VIDEO_FRAMES,
                listener -> ((AnalyticsListener) listener).onFramesDropped(eventTime, count, elapsedMs));
    }

    @Override
    public void onAudioSinkError(Exception error) {
        AnalyticsListener.EventTime eventTime = readingEventTime();
        sendEvent(eventTime, EVENT_AUDIO_SINK_ERROR, new ErrorListenerAdapter(eventTime, error, 0));
    }

    @Override
    public void onAudioCodecError(Exception error) {
        AnalyticsListener.EventTime eventTime = readingEventTime();
        sendEvent(eventTime, EVENT_AUDIO_CODEC_ERROR, new ErrorListenerAdapter(eventTime, error, 1));
    }

    @Override
    public void onVideoCodecError(Exception error) {
        AnalyticsListener.EventTime eventTime = readingEventTime();
        sendEvent(eventTime, EVENT_VIDEO_CODEC_ERROR, new ErrorListenerAdapter(eventTime, error, 2));
    }

    /** No event: no adapter takes a decoder's start. */
    @Override
    public void onAudioDecoderInitialized(long initializedTimestampMs, long initializationDurationMs, String decoderName) {
    }

    /** No event: no adapter takes a decoder's start. */
    @Override
    public void onVideoDecoderInitialized(long initializedTimestampMs, long initializationDurationMs, String decoderName) {
    }

    /** No event: no adapter takes an input format. */
    @Override
    public void onAudioInputFormatChanged(Format format, DecoderReuseEvaluation evaluation) {
    }

    /** No event: no adapter takes an input format. */
    @Override
    public void onVideoInputFormatChanged(Format format, DecoderReuseEvaluation evaluation) {
    }

    /** No event: no adapter takes a rendered frame. */
    @Override
    public void onFrameRendered(long renderTimeMs, Object output) {
    }

    /** No event: no adapter takes a frame processing offset. */
    @Override
    public void onFrameProcessingOffset(int frameCount, long totalOffsetUs) {
    }

    /** No event: no adapter takes the audio position. */
    @Override
    public void onPositionAdvancing(long positionMs) {
    }

    /** No event: no adapter takes an underrun. */
    @Override
    public void onUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
    }

    /** No event: no adapter takes an audio track's config. */
    @Override
    public void onAudioTrackInitialized(AudioSink.AudioTrackConfig config) {
    }

    /** No event: no adapter takes an audio track's config. */
    @Override
    public void onAudioTrackReleased(AudioSink.AudioTrackConfig config) {
    }

    /**
     * Posts DispatchRunnable kind 2 on the collector's looper: it tells the sinks the player is
     * released, then releases them.
     */
    @Override
    public void release() {
        handler.post(new DispatchRunnable(this, 2));
    }
}
