package util;

import android.os.Looper;

import androidx.media3.common.util.Clock;
import androidx.media3.common.util.ListenerSet;

import player.FlagSet;

/**
 * Stand-in: media3's ListenerSet under a renamed package, handing on to media3's. Events go to the
 * listeners at once; after each batch, iterationFinished gets each listener with the set flags.
 */
public final class ListenerList {
    private final ListenerSet<Object> listeners;

    public ListenerList(Looper looper, IterationFinished iterationFinished) {
        listeners = new ListenerSet<>(looper, Clock.DEFAULT,
                (listener, flags) -> iterationFinished.invoke(listener, new FlagSet(flags)));
    }

    public void add(Object listener) {
        listeners.add(listener);
    }

    /** Sends event, flagged eventFlag, to every listener. */
    public void sendEvent(int eventFlag, Event event) {
        listeners.sendEvent(eventFlag, event::invoke);
    }

    /** No event reaches a listener after this. */
    public void release() {
        listeners.release();
    }

    public interface Event {
        void invoke(Object listener);
    }

    public interface IterationFinished {
        void invoke(Object listener, FlagSet flags);
    }
}
