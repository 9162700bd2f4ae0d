/*
 * Bundles one messenger with what chat screens reach it through: a swappable messenger, three
 * callback hubs created once, a per-jid cache of buddy details, and a set of deep-link prefixes.
 * BuddyRepository is an inner class. It reads the current messenger field on each lookup and
 * passes the enclosing instance when building buddy details, so each repository belongs to exactly
 * one MessengerInstance.
 */
package us.zoom.proguard;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import us.zoom.zmsg.model.ZmBuddyMetaInfo;
import us.zoom.zmsg.ptapp.MessengerUIListenerMgr;
import us.zoom.zmsg.ptapp.callback.SharedSpaceHelperUI;
import us.zoom.zmsg.ptapp.callback.ZoomMessageTemplateUI;
import us.zoom.zmsg.ptapp.jnibean.ZoomBuddy;
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;

/**
 * One messenger as the chat screens reach it: the messenger itself, its callback hubs and a cache
 * of buddy details.
 */
public class MessengerInstance implements ZoomMessengerProvider {
    /**
     * Starts non-null, but setZoomMessenger may set it to null, so readers must allow for null.
     */
    private ZoomMessenger zoomMessenger = new ZoomMessenger();
    private final MessengerUIListenerMgr messengerUIListenerMgr = new MessengerUIListenerMgr();
    private final SharedSpaceHelperUI sharedSpaceHelperUI = new SharedSpaceHelperUI();
    private final ZoomMessageTemplateUI messageTemplateUI = new ZoomMessageTemplateUI();
    private final BuddyRepository buddyRepository = new BuddyRepository();
    /**
     * A CopyOnWriteArraySet: duplicates are ignored, and isDeepLink iterates a snapshot, so adds
     * from another thread do not disturb a check in progress.
     */
    private final Set<String> deepLinkPrefixes = new CopyOnWriteArraySet<>();

    @Override
    public ZoomMessenger getZoomMessenger() {
        return zoomMessenger;
    }

    /** null: signed out of chat. */
    public void setZoomMessenger(ZoomMessenger zoomMessenger) {
        this.zoomMessenger = zoomMessenger;
    }

    public MessengerUIListenerMgr getMessengerUIListenerMgr() {
        return messengerUIListenerMgr;
    }

    public SharedSpaceHelperUI getSharedSpaceHelperUI() {
        return sharedSpaceHelperUI;
    }

    public ZoomMessageTemplateUI getMessageTemplateUI() {
        return messageTemplateUI;
    }

    public BuddyRepository getBuddyRepository() {
        return buddyRepository;
    }

    /** Whether url opens a place in the chat app itself: it starts with a deep-link prefix added. */
    public boolean isDeepLink(String url) {
        if (url == null) {
            return false;
        }
        // Returns at the first matching prefix; with no prefixes added, every url is rejected.
        for (String prefix : deepLinkPrefixes) {
            if (url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public void addDeepLinkPrefix(String prefix) {
        deepLinkPrefixes.add(prefix);
    }

    /** Buddy details by jid, kept once built from the messenger's buddy. */
    public class BuddyRepository {
        /**
         * A plain HashMap guarded by the synchronized getter. Entries are only ever added, so
         * buddies kept before setZoomMessenger stay kept after it.
         */
        private final Map<String, ZmBuddyMetaInfo> buddies = new HashMap<>();

        /** null when not kept and loadIfAbsent is false, or the messenger has no such buddy. */
        public synchronized ZmBuddyMetaInfo getBuddyByJid(String jid, boolean loadIfAbsent) {
            ZmBuddyMetaInfo info = buddies.get(jid);
            // Read once into a local, so the null check and the lookup use the same messenger even
            // if it is swapped meanwhile.
            ZoomMessenger messenger = zoomMessenger;
            if (info == null && loadIfAbsent && messenger != null) {
                ZoomBuddy buddy = messenger.getBuddyWithJID(jid);
                if (buddy != null) {
                    info = ZmBuddyMetaInfo.fromZoomBuddy(buddy, MessengerInstance.this);
                    buddies.put(jid, info);
                }
            }
            return info;
        }
    }
}
