/*
 * Mutable view model of one message, filled by fromMessage from the messenger's message, its
 * session and the buddy repository, then adjusted through setters. Its identity is fixed as
 * messenger, session id and message id, and the message id doubles as the guid. Each item also
 * holds the list of items shown together with it, starting with itself, and for bot messages a
 * template of pickers and buttons looked up by kind and id.
 */
package us.zoom.zmsg.view.mm;

import com.belrozo.videobox.ptapp.IMProtos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.zoom.proguard.MessengerInstance;
import us.zoom.zmsg.model.ZmBuddyMetaInfo;
import us.zoom.zmsg.ptapp.jnibean.ZoomChatSession;
import us.zoom.zmsg.ptapp.jnibean.ZoomMessage;
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;

/**
 * One message as a chat screen shows it (Kotlin callers also name it MMMessageItem). The
 * messenger's messages carry one id, their XMPP guid, which is both the message id and the guid.
 */
public class MessageItemData {
    private final MessengerInstance messengerInst;
    private final String sessionId;
    private final String messageId;
    private String senderJid;
    private String senderName;
    private ZmBuddyMetaInfo senderMetaInfo;
    /**
     * Set from the message stamp; the chat list sorts its rows by it.
     */
    private long serverSideTime;
    private boolean groupMessage;
    /**
     * Both default to true, so a new item needs the session buddy and counts as loaded until a
     * setter says otherwise.
     */
    private boolean needsSessionBuddy = true;
    private boolean loaded = true;
    private long preloadStart;
    private long preloadEnd;
    private boolean starred;
    private boolean starredInSession;
    private MessageTemplate messageTemplate;
    private IMProtos.ScheduleMeetingInfo scheduleMeetingInfo;
    /**
     * Never empty and never shrinks; addCombinedMessage only appends.
     */
    private final List<MessageItemData> combinedMessages = new ArrayList<>();
    private boolean e2eMessage;
    private String e2eMessageId;

    public MessageItemData(MessengerInstance messengerInst, String sessionId, String messageId) {
        this.messengerInst = messengerInst;
        this.sessionId = sessionId;
        this.messageId = messageId;
        // Done in the constructor so that the item itself is first in its combined list.
        combinedMessages.add(this);
    }

    /**
     * The item for message of session sessionId: its sender (with the sender's details when the
     * messenger knows the buddy), its time, and whether the chat is a group.
     */
    public static MessageItemData fromMessage(MessengerInstance inst, String sessionId, ZoomMessage message) {
        // message must not be null; its id becomes both the message id and the guid.
        MessageItemData item = new MessageItemData(inst, sessionId, message.getMessageID());
        item.senderJid = message.getSenderID();
        item.senderName = message.getSenderName();
        item.serverSideTime = message.getStamp();
        // Both preload bounds start at the stamp, so the preload range is the single instant of
        // the message, e.g. stamp 5000 gives 5000..5000.
        item.preloadStart = message.getStamp();
        item.preloadEnd = message.getStamp();
        ZoomMessenger messenger = inst == null ? null : inst.getZoomMessenger();
        ZoomChatSession session = messenger == null ? null : messenger.getSessionById(sessionId);
        // False when the instance, the messenger or the session is missing.
        item.groupMessage = session != null && session.isGroup();
        // Without an instance no lookup is made and the sender details stay null.
        if (inst != null) {
            item.senderMetaInfo = inst.getBuddyRepository().getBuddyByJid(message.getSenderID(), true);
        }
        return item;
    }

    public MessengerInstance getMessengerInst() {
        return messengerInst;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageGuid() {
        return messageId;
    }

    public String getSenderJid() {
        return senderJid;
    }

    public void setSenderJid(String senderJid) {
        this.senderJid = senderJid;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    /** null when the messenger does not know the sender. */
    public ZmBuddyMetaInfo getSenderMetaInfo() {
        return senderMetaInfo;
    }

    public long getServerSideTime() {
        return serverSideTime;
    }

    public void setServerSideTime(long serverSideTime) {
        this.serverSideTime = serverSideTime;
    }

    public boolean isGroupMessage() {
        return groupMessage;
    }

    public void setGroupMessage(boolean groupMessage) {
        this.groupMessage = groupMessage;
    }

    /** Whether the sender's name is resolved with the chat's other party (a 1:1 chat's buddy). */
    public boolean needsSessionBuddy() {
        return needsSessionBuddy;
    }

    public void setNeedsSessionBuddy(boolean needsSessionBuddy) {
        this.needsSessionBuddy = needsSessionBuddy;
    }

    /** Whether the message's content is here; one that isn't is preloaded over preloadStart..preloadEnd. */
    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public long getPreloadStart() {
        return preloadStart;
    }

    public long getPreloadEnd() {
        return preloadEnd;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public boolean isStarredInSession() {
        return starredInSession;
    }

    public void setStarredInSession(boolean starredInSession) {
        this.starredInSession = starredInSession;
    }

    /** The bot (template) message's interactive parts; null for other messages. */
    public MessageTemplate getMessageTemplate() {
        return messageTemplate;
    }

    public void setMessageTemplate(MessageTemplate messageTemplate) {
        this.messageTemplate = messageTemplate;
    }

    /** The meeting a meeting card shows; null for other messages. */
    public IMProtos.ScheduleMeetingInfo getScheduleMeetingInfo() {
        return scheduleMeetingInfo;
    }

    public void setScheduleMeetingInfo(IMProtos.ScheduleMeetingInfo scheduleMeetingInfo) {
        this.scheduleMeetingInfo = scheduleMeetingInfo;
    }

    /** The messages shown together as this one, itself first. */
    /** Whether the message is end-to-end encrypted (no by default). */
    public boolean isE2EMessage() {
        return e2eMessage;
    }

    public void setE2EMessage(boolean e2eMessage) {
        this.e2eMessage = e2eMessage;
    }

    /** The id the encrypted message is reloaded under; the message id unless set. */
    public String getE2eMessageId() {
        return e2eMessageId != null ? e2eMessageId : messageId;
    }

    public void setE2eMessageId(String e2eMessageId) {
        this.e2eMessageId = e2eMessageId;
    }

    /**
     * A read-only view: callers see later additions but cannot change the list themselves;
     * addCombinedMessage is the only way to add.
     */
    public List<MessageItemData> getCombinedMessages() {
        return Collections.unmodifiableList(combinedMessages);
    }

    /**
     * No duplicate check, so adding an item twice lists it twice.
     */
    public void addCombinedMessage(MessageItemData item) {
        combinedMessages.add(item);
    }

    /** A bot message's pickers and buttons, by kind and id. */
    public static class MessageTemplate {
        /**
         * Kind strings used in the keys; addElement accepts any kind, but only these three have
         * finders.
         */
        public static final String DATE_PICKER = "datepicker";
        public static final String RADIO_BUTTON = "radio";
        public static final String TIME_PICKER = "timepicker";

        /**
         * Elements keyed by kind, a slash and the item id, e.g. radio/r1, so the same id can exist
         * once per kind.
         */
        private final Map<String, Element> elements = new HashMap<>();

        public Element addElement(String kind, String itemId) {
            Element element = new Element(kind, itemId);
            // A second element with the same kind and id replaces the earlier one in the map.
            elements.put(kind + "/" + itemId, element);
            return element;
        }

        public Element findDatePicker(String itemId) {
            // Looks only under the date picker kind; null when no such element was added.
            return elements.get(DATE_PICKER + "/" + itemId);
        }

        public Element findRadioButton(String itemId) {
            // Null unless a radio element with this id was added.
            return elements.get(RADIO_BUTTON + "/" + itemId);
        }

        public Element findTimePicker(String itemId) {
            return elements.get(TIME_PICKER + "/" + itemId);
        }
    }

    /** One picker or button; failed once the bot refused the value sent from it. */
    public static class Element {
        private final String kind;
        private final String itemId;
        /**
         * Starts false; setFailed is the only way to change it.
         */
        private boolean failed;

        /**
         * Package-private: outside this package elements come only from addElement, which also
         * registers them.
         */
        Element(String kind, String itemId) {
            this.kind = kind;
            this.itemId = itemId;
        }

        public String getKind() {
            return kind;
        }

        public String getItemId() {
            return itemId;
        }

        public boolean isFailed() {
            return failed;
        }

        public void setFailed(boolean failed) {
            this.failed = failed;
        }
    }
}
