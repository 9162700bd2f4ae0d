/*
 * Keeps one session's compose state and sent messages in memory, with every method synchronized on
 * the instance. composeText commits the draft as a new JSON message under a random id. The getters
 * find messages by that id and ignore the view id.
 */
package com.belrozo.videobox.services;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import us.zoom.module.api.chat.ICommonChatService;

/**
 * A chat kept on this device: the compose box with its draft and cards, and the messages sent
 * from it.
 */
public class LocalChatService implements ICommonChatService {
    private final String sessionId;
    private String draft = "";
    private final List<byte[]> draftCards = new ArrayList<>();
    /**
     * Insertion-ordered map from generated message id to its JSON. Nothing is ever removed from
     * it.
     */
    private final Map<String, JSONObject> messages = new LinkedHashMap<>();

    public LocalChatService(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public synchronized void composeText(boolean send, String text) {
        // Every call replaces the draft, even when not sending, and null becomes empty.
        draft = text == null ? "" : text;
        if (send) {
            String id = UUID.randomUUID().toString();
            // Example: appendCardToComposeV2(c) then composeText(true, "hi") stores {type:"card",
            // text:"hi"}. The card bytes are not kept in the message.
            messages.put(id, message(id, draftCards.isEmpty() ? "text" : "card", draft));
            draft = "";
            draftCards.clear();
        }
    }

    @Override
    public synchronized void appendCardToComposeV2(byte[] card) {
        draftCards.add(card);
    }

    @Override
    public synchronized String getChatContext(String viewId, String msgId, String sessionId) {
        JSONObject message = messages.get(msgId);
        // message uses the field, not the sessionId argument. An unknown msgId yields only the
        // sessionId key, because org.json's put removes a key whose value is null.
        return message != null ? message.toString() : message(null, null, null).toString();
    }

    @Override
    public synchronized String getChatMessage(String viewId, String msgId) {
        JSONObject message = messages.get(msgId);
        return message != null ? message.optString("text") : null;
    }

    @Override
    public synchronized String getChatMessageType(String viewId, String msgId) {
        JSONObject message = messages.get(msgId);
        return message != null ? message.optString("type") : null;
    }

    public synchronized String getDraft() {
        return draft;
    }


    private JSONObject message(String id, String type, String text) {
        try {
            return new JSONObject().put("sessionId", sessionId).put("messageId", id).put("type", type).put("text", text);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
