package us.zoom.proguard;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import us.zoom.sdk.SDKWhiteboardStatus;

/**
 * Stand-in (host): the SDK's whiteboard controller over the native meeting core. It keeps the
 * listeners and status listener set and the statuses notified, so a run can show them.
 */
public class InMeetingWhiteboardController {

    public interface StatusListener {
        void onStatusChanged(SDKWhiteboardStatus status);
    }

    private final CopyOnWriteArrayList<InMeetingListener> listeners = new CopyOnWriteArrayList<>();
    private final List<SDKWhiteboardStatus> notifiedStatuses = new ArrayList<>();
    @Nullable
    private StatusListener statusListener;

    public void addListener(InMeetingListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(InMeetingListener listener) {
        listeners.remove(listener);
    }

    public List<InMeetingListener> getListeners() {
        return listeners;
    }

    public void setStatusListener(@Nullable StatusListener listener) {
        statusListener = listener;
    }

    @Nullable
    public StatusListener getStatusListener() {
        return statusListener;
    }

    public void notifyStatus(SDKWhiteboardStatus status) {
        notifiedStatuses.add(status);
    }

    public List<SDKWhiteboardStatus> getNotifiedStatuses() {
        return notifiedStatuses;
    }
}
