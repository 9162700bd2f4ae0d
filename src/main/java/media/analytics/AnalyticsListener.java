/*
 * Defines callbacks that an analytics consumer can receive from playback, each with an empty
 * default so implementers override only what they need. EventFlags pairs a set of flags raised
 * together with one EventTime per flag. EventTime records a wall-clock time, the timeline, window,
 * period and position the event refers to, the current timeline, window, period and position, and
 * the buffered duration. EventTime compares and hashes all ten fields, so two instances are equal
 * only when every field matches.
 */
package media.analytics;

import com.google.common.base.Objects;

import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.source.MediaLoadData;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.Arrays;

import player.FlagSet;
import player.Player;
import player.Snapshot;
import player.Timeline;
import source.MediaSource;

public interface AnalyticsListener {
    default void onSnapshot(Snapshot snapshot) {
    }

    default void onEvents(Player player, EventFlags eventFlags) {
    }

    default void onLoadEvent(EventTime eventTime, MediaLoadData loadData) {
    }

    default void onFramesDropped(EventTime eventTime, int count, long elapsedMs) {
    }

    default void onLoadData(MediaLoadData loadData) {
    }

    default void onSizeChanged(VideoSize sizeInfo) {
    }

    default void onDecoderStats(DecoderCounters stats) {
    }

    default void onPositionDiscontinuity(int reason) {
    }

    public static final class EventFlags {
        public final FlagSet flags;
        public final SparseArray<EventTime> eventTimes;

        public EventFlags(FlagSet flags, SparseArray<EventTime> eventTimes) {
            this.flags = flags;
            SparseBooleanArray bits = flags.bits;
            // The capacity equals the number of set flags, one entry for each.
            SparseArray<EventTime> times = new SparseArray<>(bits.size());
            for (int i = 0; i < bits.size(); ++i) {
                // Each flag taken from the set is looked up in eventTimes, so only entries whose
                // flag is in the set are copied and any others are dropped.
                int flag = flags.get(i);
                EventTime eventTime = eventTimes.get(flag);
                // A flag without a matching event time makes SparseArray.get return null, and this
                // throws NullPointerException, so callers must supply a time for every flag in the
                // set.
                eventTime.getClass();
                times.append(flag, eventTime);
            }
            this.eventTimes = times;
        }

        public final boolean contains(int flag) {
            // Reads the flag's bit directly, so a flag that was never set yields false.
            return this.flags.bits.get(flag);
        }
    }

    public static final class EventTime {
        public final long currentPlaybackPositionMs;
        public final Timeline currentTimeline;
        public final int currentWindowIndex;
        public final MediaSource.PeriodId currentMediaPeriodId;
        public final long eventPlaybackPositionMs;
        public final long realtimeMs;
        public final Timeline timeline;
        public final int windowIndex;
        public final MediaSource.PeriodId mediaPeriodId;
        public final long totalBufferedDurationMs;

        /**
         * Stores all ten values by reference. The argument order differs from the field order, so
         * callers pass realtimeMs first and currentPlaybackPositionMs last.
         */
        public EventTime(long realtimeMs, Timeline timeline, int windowIndex, MediaSource.PeriodId mediaPeriodId, long eventPlaybackPositionMs, Timeline currentTimeline, int currentWindowIndex, MediaSource.PeriodId currentMediaPeriodId, long totalBufferedDurationMs, long currentPlaybackPositionMs) {
            this.realtimeMs = realtimeMs;
            this.timeline = timeline;
            this.windowIndex = windowIndex;
            this.mediaPeriodId = mediaPeriodId;
            this.eventPlaybackPositionMs = eventPlaybackPositionMs;
            this.currentTimeline = currentTimeline;
            this.currentWindowIndex = currentWindowIndex;
            this.currentMediaPeriodId = currentMediaPeriodId;
            this.totalBufferedDurationMs = totalBufferedDurationMs;
            this.currentPlaybackPositionMs = currentPlaybackPositionMs;
        }

        @Override
        public final boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null) {
                return false;
            }
            if (EventTime.class != object.getClass()) {
                return false;
            }
            EventTime other = (EventTime) object;
            // The six primitive fields are compared first. The four object fields use
            // null-tolerant Objects.equal, so a null timeline or period id on both sides counts as
            // equal.
            return this.realtimeMs == other.realtimeMs
                    && this.windowIndex == other.windowIndex
                    && this.eventPlaybackPositionMs == other.eventPlaybackPositionMs
                    && this.currentWindowIndex == other.currentWindowIndex
                    && this.totalBufferedDurationMs == other.totalBufferedDurationMs
                    && this.currentPlaybackPositionMs == other.currentPlaybackPositionMs
                    && Objects.equal(this.timeline, other.timeline)
                    && Objects.equal(this.mediaPeriodId, other.mediaPeriodId)
                    && Objects.equal(this.currentTimeline, other.currentTimeline)
                    && Objects.equal(this.currentMediaPeriodId, other.currentMediaPeriodId);
        }

        @Override
        public final int hashCode() {
            // Hashes the same ten fields that equals compares, so equal instances give equal
            // hashes. The longs and ints are boxed into a new array on each call.
            return Arrays.hashCode(new Object[]{this.realtimeMs,this.timeline,this.windowIndex,this.mediaPeriodId,this.eventPlaybackPositionMs,this.currentTimeline,this.currentWindowIndex,this.currentMediaPeriodId,this.totalBufferedDurationMs,this.currentPlaybackPositionMs});
        }
    }
}
