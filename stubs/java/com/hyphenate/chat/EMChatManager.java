// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat), whose server can't be had: conversations kept
// on this device; a sent message is stored in the conversation with its receiver.
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {

    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();

    EMChatManager() {
    }

    /** The conversation with this user or group, made on first use. */
    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public synchronized EMConversation getConversation(String username, EMConversation.EMConversationType type, boolean createIfNotExists) {
        if (!createIfNotExists && !conversations.containsKey(username)) {
            return null;
        }
        return getConversation(username);
    }

    public void sendMessage(EMMessage message) {
        getConversation(message.getTo()).addMessage(message);
    }

    /** Everything is in memory already. */
    public void loadAllConversations() {
    }
}
