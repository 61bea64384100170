// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat), whose server can't be had: a text message from
// the logged-in user, with its string attributes.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

/**
 * Text message from the logged-in user to one receiver, with string attributes kept in a map.
 */
public class EMMessage {

    public enum ChatType {
        Chat,
        GroupChat
    }

    private final EMTextMessageBody body;
    private final String from;
    private final String to;
    private ChatType chatType = ChatType.Chat;
    private final Map<String, String> attributes = new HashMap<>();

    private EMMessage(EMTextMessageBody body, String from, String to) {
        this.body = body;
        this.from = from;
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(new EMTextMessageBody(content), EMClient.getInstance().getCurrentUser(), username);
    }

    public void setAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    /**
     * A missing attribute gives null in this stub, unlike the Hyphenate SDK, which throws
     * HyphenateException.
     */
    public String getStringAttribute(String attribute) {
        return attributes.get(attribute);
    }

    public String getStringAttribute(String attribute, String defaultValue) {
        String value = attributes.get(attribute);
        return value == null ? defaultValue : value;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
