package us.zoom.proguard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/** What the chat screen and a chat app share: commands from the app, compose state, context. */
public class ZappChatAppDataViewModel extends ZappViewModelBase {
    private final MutableLiveData<ZappEvent<String>> chatAppLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> composeEnabledLive = new MutableLiveData<>();
    private final MutableLiveData<String> chatAppContextLive = new MutableLiveData<>();

    /** Native callbacks arrive on any thread, so the command is posted to the main thread. */
    public void postCommand(ZappEvent<String> command) {
        chatAppLiveData.postValue(command);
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
