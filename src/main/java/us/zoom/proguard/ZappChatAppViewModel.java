/*
 * Holds the result code and web-view reload requests of a chat app opened from a message, and
 * lists of page listeners and launcher callbacks. Both lists are copy-on-write, so adds and
 * removes don't disturb a loop already walking them; nothing here walks them or calls their
 * members.
 */
package us.zoom.proguard;

import androidx.lifecycle.MutableLiveData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The view model of a chat app opened from a message. */
public class ZappChatAppViewModel extends ZappViewModelBase {
    /** A page showing chat apps (the app page). */
    public interface Listener {
    }

    /** A page that hands chat apps their context (the launcher). */
    public interface ZappChatAppCallback {
    }

    /** The result code of the last chat-app request the native core answered (0 for success). */
    private final AppLiveData<Integer> resultCode = new AppLiveData<>();
    /** Requests to reload one of the app's web views (a state other than 0 reloads it). */
    private final MutableLiveData<ZappWebViewState> webViewLiveData = new MutableLiveData<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final List<ZappChatAppCallback> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Returned as the mutable type, so callers set results on it directly.
     */
    public AppLiveData<Integer> getResultCode() {
        return resultCode;
    }

    public MutableLiveData<ZappWebViewState> getWebViewLiveData() {
        return webViewLiveData;
    }

    /**
     * Duplicates are kept: adding one listener twice makes two entries, and one remove takes off
     * only the first.
     */
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void addCallback(ZappChatAppCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(ZappChatAppCallback callback) {
        callbacks.remove(callback);
    }
}
