/*
 * A singleton that passes two native callbacks on to registered listeners, using a copy-on-write
 * list that adds each listener only once.
 */
package com.belrozo.videobox.sip.server;

import com.belrozo.videobox.ptapp.PhoneProtos;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Avaya web service's callbacks: call-history batches from the native core, and the notice that
 * the stored call history changed, both handed to each listener added here.
 */
public class IAvayaWebServiceListenerUI {
    private static final IAvayaWebServiceListenerUI INSTANCE = new IAvayaWebServiceListenerUI();

    /**
     * Iteration works on a snapshot, so listeners may be added or removed during a dispatch; the
     * change applies from the next one.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Only onCallHistoryReceived must be implemented. The update notice has an empty default, so
     * listeners that ignore it need no code for it.
     */
    public interface Listener {
        void onCallHistoryReceived(List<PhoneProtos.CallHistoryProto> historyList);

        /** The stored call history changed (UI listeners refresh). */
        default void onCallHistoryUpdated() {
        }
    }

    public static IAvayaWebServiceListenerUI getInstance() {
        return INSTANCE;
    }

    /** A listener already added is not added again. */
    public void addListener(Listener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Called by the native core with a batch of call-log entries. */
    public void OnCallHistoryReceived(List<PhoneProtos.CallHistoryProto> historyList) {
        for (Listener l : listeners) {
            // Every listener gets the same list instance, in the order the listeners were added;
            // one that throws stops delivery to the rest.
            l.onCallHistoryReceived(historyList);
        }
    }

    /**
     * Runs each listener's onCallHistoryUpdated, which does nothing unless overridden.
     */
    public void OnNotifyCallHistoryUpdated() {
        for (Listener l : listeners) {
            l.onCallHistoryUpdated();
        }
    }
}
