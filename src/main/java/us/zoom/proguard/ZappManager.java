package us.zoom.proguard;

import java.util.HashMap;
import java.util.Map;

/** The web-app core's module layer. */
public final class ZappManager {
    private static final ZappManager INSTANCE = new ZappManager();

    /** Screens waiting for the app context that a request will deliver, by request id. */
    private final Map<String, ZappViewModelBase> pendingCallbackUIs = new HashMap<>();

    public static ZappManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addPendingCallbackUI(String reqId, ZappViewModelBase viewModel) {
        pendingCallbackUIs.put(reqId, viewModel);
    }
}
