/*
 * Holds what a chat screen and a chat app share: commands posted from any thread, and plain fields
 * for the compose text and the thread flag set when the app opens. The compose-enabled and context
 * LiveData are exposed read-only, and no method here sets them.
 */
package us.zoom.proguard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/** What the chat screen and a chat app share: commands from the app, compose state, context. */
public class ZappChatAppDataViewModel extends ZappViewModelBase {
    private final MutableLiveData<ZappEvent<String>> chatAppLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> composeEnabledLive = new MutableLiveData<>();
    private final MutableLiveData<String> chatAppContextLive = new MutableLiveData<>();
    /** The compose box's text when the app was opened, and whether it was opened in a thread. */
    private String inputText = "";
    private boolean thread;

    /** Native callbacks arrive on any thread, so the command is posted to the main thread. */
    public void postCommand(ZappEvent<String> command) {
        // postValue hands the command to the main thread; if a second command arrives before that
        // runs, only the second is delivered.
        chatAppLiveData.postValue(command);
    }

    /**
     * Plain fields, not LiveData: nothing is told when they change, and they are not synchronized.
     */
    public void setInputText(String inputText) {
        this.inputText = inputText;
    }

    public String getInputText() {
        return inputText;
    }

    public void setThread(boolean thread) {
        this.thread = thread;
    }

    public boolean isThread() {
        return thread;
    }

    public LiveData<ZappEvent<String>> getChatAppLiveData() {
        return chatAppLiveData;
    }

    public LiveData<Boolean> getComposeEnabledLive() {
        return composeEnabledLive;
    }

    public LiveData<String> getChatAppContextLive() {
        return chatAppContextLive;
    }
}
