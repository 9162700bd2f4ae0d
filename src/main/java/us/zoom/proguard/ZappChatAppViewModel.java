package us.zoom.proguard;

/** The view model of a chat app opened from a message. */
public class ZappChatAppViewModel extends ZappViewModelBase {
}
