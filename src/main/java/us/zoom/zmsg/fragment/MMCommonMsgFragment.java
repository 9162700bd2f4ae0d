/*
 * Supplies what the message screens share: objects created once per fragment (navigation context,
 * menu config builder, action dispatcher, result id), lookups of app-wide services, and the
 * abstract hooks a concrete screen fills in for its handlers and message items. Once the view
 * exists, onViewCreated calls initExtraComponents so a screen's own parts are set up against a
 * ready view. Taps on messages reach listeners through ActionDispatcher, which screens fill with
 * register and empty with unregister.
 */
package us.zoom.zmsg.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import us.zoom.libtools.ZmBaseApplication;
import us.zoom.proguard.ClickMessageHandler;
import us.zoom.proguard.ContextMenuHandler;
import us.zoom.proguard.DeepLinkRouter;
import us.zoom.proguard.MessageActionParams;
import us.zoom.proguard.MessageEventPayload;
import us.zoom.proguard.MessageItemActionHandler;
import us.zoom.proguard.MessageMenuConfigBuilder;
import us.zoom.proguard.MessageMenuHandler;
import us.zoom.proguard.MessageSearchHandler;
import us.zoom.proguard.MessageUiEvent;
import us.zoom.proguard.MessengerInstance;
import us.zoom.proguard.NavContext;
import us.zoom.proguard.ZmModuleManager;
import us.zoom.uicommon.fragment.BaseFragment;
import us.zoom.zmsg.ptapp.jnibean.ZoomMessage;
import us.zoom.zmsg.view.mm.MessageItemAction;
import us.zoom.zmsg.view.mm.MessageItemData;
import us.zoom.zmsg.view.mm.message.AbsMessageView;

/**
 * The base of the chat screens that show messages: the messenger they show, their navigation and
 * dialogs, the message menu (its config and handler), the dispatcher of taps on messages, and the
 * handlers and item hooks each screen supplies. Java, so that Kotlin screens reach its getters
 * both as calls and as properties.
 */
public abstract class MMCommonMsgFragment extends BaseFragment {

    /**
     * Created with the fragment object, so an instance made after recreation starts with a fresh
     * navigation context.
     */
    private final NavContext navContext = new NavContext();
    private final MessageMenuConfigBuilder menuConfigBuilder = new MessageMenuConfigBuilder();
    private final ActionDispatcher actionDispatcher = new ActionDispatcher();
    /**
     * Random per fragment object, so two screens of the same class never share it, and a recreated
     * screen gets a different one.
     */
    private final String fragmentResultTargetId = UUID.randomUUID().toString();
    @Nullable
    private MessageMenuHandler menuHandler;

    /** The app's messenger, registered by the Application. */
    public MessengerInstance getMessengerInst() {
        // Looked up on every call, not cached, so it returns whatever instance the module manager
        // holds at that moment.
        return ZmModuleManager.getInstance().getService(MessengerInstance.class);
    }

    public NavContext getNavContext() {
        return navContext;
    }

    public String getLogTag() {
        // Uses the runtime class, so each subclass logs under its own simple name; an anonymous
        // subclass gives an empty name.
        return getClass().getSimpleName();
    }

    /** The menu settings this screen's message menus are built from. */
    public MessageMenuConfigBuilder getMenuConfigBuilder() {
        return menuConfigBuilder;
    }

    /** The screen's message-list settings: the same object as {@link #getMenuConfigBuilder()}. */
    public MessageMenuConfigBuilder getMsgListConfig() {
        return menuConfigBuilder;
    }

    /** null until the screen builds its menu handler. */
    @Nullable
    public MessageMenuHandler getMenuHandler() {
        return menuHandler;
    }

    public void setMenuHandler(@Nullable MessageMenuHandler menuHandler) {
        this.menuHandler = menuHandler;
    }

    public ActionDispatcher getActionDispatcher() {
        return actionDispatcher;
    }

    /** The id this screen is registered under to receive results (one per screen instance). */
    public String getFragmentResultTargetId() {
        return fragmentResultTargetId;
    }

    /** Opens deep links of the app from this screen. */
    public DeepLinkRouter getDeepLinkRouter() {
        Context context = getActivity();
        // Before attach or after detach getActivity is null, so the router falls back to the
        // application context; every call makes a new router.
        return new DeepLinkRouter(context != null ? context : ZmBaseApplication.getAppContext());
    }

    /**
     * Type 1: the activity's fragment manager (where a tablet's chat panes live); any other type:
     * the manager this screen is in. null while the screen is not attached.
     */
    @Nullable
    public FragmentManager getFragmentManagerByType(int type) {
        // Checked first, because getParentFragmentManager throws when the fragment is not attached
        // to a manager.
        if (!isAdded()) {
            return null;
        }
        FragmentActivity activity = getActivity();
        // Example: type 1 on an attached screen returns the activity's manager, while type 0 or 2
        // returns the parent manager.
        if (type == 1 && activity != null) {
            return activity.getSupportFragmentManager();
        }
        // Any type other than 1, or type 1 with no activity, ends up here.
        return getParentFragmentManager();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base set-up, so the subclass initialises its parts against a view that is
        // already in place.
        initExtraComponents();
    }

    public abstract MessageItemActionHandler getItemActionHandler();

    public abstract ClickMessageHandler getClickHandler();

    public abstract MessageSearchHandler getSearchHandler();

    public abstract ContextMenuHandler getContextMenuHandler();

    @Nullable
    public abstract MessageMenuHandler getMessageMenuHandler();

    public abstract void removeMessageItem(MessageItemData item);

    public abstract void handleEvent(MessageUiEvent<MessageEventPayload> event);

    @Nullable
    public abstract MessageItemData toMessageItem(ZoomMessage message);

    public abstract void updateMessageItem(MessageItemData item, boolean refreshLayout);

    @Nullable
    public abstract MessageItemData findMessageItem(@Nullable String sessionId, @Nullable String messageId);

    /** Sets up the screen's own parts once its view exists (called from onViewCreated). */
    public abstract void initExtraComponents();

    public abstract void onStateChanged(int state);

    public abstract void initMenuConfig();

    /** Shows the dialog of a link (linkId) of the chat sessionId over this screen. */
    public abstract void showChildDialog(@NonNull String sessionId, @NonNull String linkId);

    /**
     * Hands a tapped message's action to the listeners registered for that action, in the order
     * registered, until one handles it.
     */
    public static class ActionDispatcher {
        /**
         * A list is created on the first register for an action and kept even after its last
         * listener leaves.
         */
        private final Map<MessageItemAction, List<AbsMessageView.OnMessageActionListener>> listeners =
                new EnumMap<>(MessageItemAction.class);

        public void register(MessageItemAction action, AbsMessageView.OnMessageActionListener listener) {
            List<AbsMessageView.OnMessageActionListener> list = listeners.get(action);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(action, list);
            }
            // No duplicate check: registering the same listener twice adds it twice, and each
            // unregister removes one occurrence.
            list.add(listener);
        }

        public void unregister(MessageItemAction action, AbsMessageView.OnMessageActionListener listener) {
            List<AbsMessageView.OnMessageActionListener> list = listeners.get(action);
            if (list != null) {
                list.remove(listener);
            }
        }

        /** true when a listener handled it; false for a null action or when none did. */
        public boolean dispatch(@Nullable MessageItemAction action, MessageActionParams params) {
            List<AbsMessageView.OnMessageActionListener> list = action == null ? null : listeners.get(action);
            if (list == null) {
                return false;
            }
            // Iterates a copy, so a listener that registers or unregisters during dispatch does
            // not break the loop; such changes apply from the next dispatch.
            for (AbsMessageView.OnMessageActionListener listener : new ArrayList<>(list)) {
                if (listener.onMessageAction(action, params)) {
                    return true;
                }
            }
            return false;
        }
    }
}
