/*
 * Base class for screen modules that act on the message list. attach stores the view owner, and
 * the screen hands in the list manager separately, so a subclass must allow for either being null.
 */
package us.zoom.proguard;

import androidx.fragment.app.Fragment;

import us.zoom.zmsg.dataflow.MMFragmentModule;
import us.zoom.zmsg.dataflow.MMViewOwner;

/** A screen module that works on the screen's message list; the screen hands it the list's manager. */
public abstract class MessageListModule implements MMFragmentModule {
    private MessageListManager messageListManager;
    private MMViewOwner owner;

    @Override
    public void attach(Fragment fragment, MMViewOwner owner) {
        this.owner = owner;
    }

    public void setMessageListManager(MessageListManager manager) {
        this.messageListManager = manager;
    }

    /** null until the screen hands it over. */
    public MessageListManager getMessageListManager() {
        return messageListManager;
    }

    /** The view's task owner; null before attach. */
    protected MMViewOwner getOwner() {
        return owner;
    }
}
