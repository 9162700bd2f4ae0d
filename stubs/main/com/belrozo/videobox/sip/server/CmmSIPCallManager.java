// Stand-in for the app's native core (not available here), used by the tests and the start.
package com.belrozo.videobox.sip.server;

import java.util.ArrayList;
import java.util.List;

/** The SIP call manager's reboot steps: each call is recorded by name, oldest first. */
public final class CmmSIPCallManager {
    private static final CmmSIPCallManager INSTANCE = new CmmSIPCallManager();

    private final List<String> calls = new ArrayList<>();

    public static CmmSIPCallManager getInstance() {
        return INSTANCE;
    }

    public synchronized void prepareReboot() {
        calls.add("prepareReboot");
    }

    public synchronized void startReboot() {
        calls.add("startReboot");
    }

    public synchronized void completeReboot() {
        calls.add("completeReboot");
    }

    public synchronized List<String> getCalls() {
        return new ArrayList<>(calls);
    }

    public synchronized void clearCalls() {
        calls.clear();
    }
}
