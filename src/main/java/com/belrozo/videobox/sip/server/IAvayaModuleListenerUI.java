/*
 * A singleton that passes the native reboot callback on to every registered listener.
 */
package com.belrozo.videobox.sip.server;

import java.util.concurrent.CopyOnWriteArrayList;

/** The Avaya module's callbacks from the native core, handed to each listener added here. */
public class IAvayaModuleListenerUI {
    private static final IAvayaModuleListenerUI INSTANCE = new IAvayaModuleListenerUI();

    /**
     * Copy-on-write: OnReboot iterates a snapshot. Listeners may add or remove themselves during a
     * callback without disturbing it, and the change applies from the next call.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public interface Listener {
        void onReboot();
    }

    public static IAvayaModuleListenerUI getInstance() {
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

    /** Called by the native core when the calling stack must restart. */
    public void OnReboot() {
        // Listeners run in the order added, on the calling thread; one that throws ends the loop
        // for the rest.
        for (Listener l : listeners) {
            l.onReboot();
        }
    }
}
