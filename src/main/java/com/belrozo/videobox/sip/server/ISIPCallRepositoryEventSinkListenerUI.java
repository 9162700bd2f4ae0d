/*
 * Holds the event sink's listeners in a ListenerList exposed as a public final field.
 */
package com.belrozo.videobox.sip.server;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.SinkListener;

/** The UI side of the SIP core's call-repository event sink: it holds the sink's listeners. */
public class ISIPCallRepositoryEventSinkListenerUI {
    public final ListenerList mListenerList = new ListenerList();

    public static class ListenerList {
        private final List<SinkListener> listeners = new ArrayList<>();

        public SinkListener[] getAll() {
            // Returns a fresh array copy, so callers can loop over it while the list changes;
            // toArray sizes it to fit.
            return listeners.toArray(new SinkListener[0]);
        }
    }
}
