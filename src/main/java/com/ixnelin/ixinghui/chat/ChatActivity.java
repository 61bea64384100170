/*
 * Shows one conversation from the Hyphenate chat client (EMClient) and sends text messages into
 * it. onCreate reads the peer id and chat type from the Intent, sets the title and the details
 * button, and opens the conversation. onResume and each send rebuild the shared messages list from
 * that conversation, and MessageAdapter draws the same list, placing each message left or right.
 */
package com.ixnelin.ixinghui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.adapter.CustomBaseAdapter;
import com.ixnelin.ixinghui.activity.ChatDetailsActivity;
import com.ixnelin.ixinghui.activity.GroupChatDetailsActivity;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天。"userId"是对方的环信id(群聊时是环信群id)，"chatType"为2时是群聊，否则单聊。
 * 没有userId时(推送打开)是与"admin"的系统消息会话
 */
public class ChatActivity extends BaseActivity {
    /**
     * Values for the "chatType" extra; any value other than CHATTYPE_GROUP is handled as a single
     * chat.
     */
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    private MyTitle myTitle;
    private ListView listView;
    private EditText input;
    private String toChatUsername;
    private int chatType;
    private EMConversation conversation;
    /**
     * Shared with MessageAdapter: refresh clears and refills this same list, so the adapter keeps
     * a valid reference.
     */
    private List<EMMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        toChatUsername = getIntent().getStringExtra("userId");
        // A missing or empty extra falls back to "admin", so the conversation lookup below always
        // gets a non-empty id.
        if (TextUtils.isEmpty(toChatUsername)) {
            toChatUsername = "admin";
        }
        chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
        myTitle = (MyTitle) findViewById(R.id.my_title);
        listView = (ListView) findViewById(R.id.listview);
        input = (EditText) findViewById(R.id.chat_input);
        myTitle.setBack(this);
        // The group check comes first, so a group whose id is "admin" still gets the group title
        // and details button.
        if (chatType == CHATTYPE_GROUP) {
            myTitle.setTitleName("群聊");
            myTitle.setRightButton("详情", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChatActivity.this, GroupChatDetailsActivity.class);
                    intent.putExtra("groupId", toChatUsername);
                    startActivity(intent);
                }
            });
        } else if ("admin".equals(toChatUsername)) {
            myTitle.setTitleName("消息");
        } else {
            String nick = HuanXingUserManager.getManager().getHuanXingUser(toChatUsername).getNick();
            myTitle.setTitleName(TextUtils.isEmpty(nick) ? "聊天" : nick);
            myTitle.setRightButton("详情", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChatActivity.this, ChatDetailsActivity.class);
                    intent.putExtra("userId", toChatUsername);
                    startActivity(intent);
                }
            });
        }
        // The conversation type must follow chatType, or a group id would be looked up as a
        // one-to-one chat; the final true creates the conversation if it does not exist yet.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                chatType == CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume shows whatever the conversation holds at that point, e.g. after
        // returning from a details screen.
        refresh();
    }

    private void refresh() {
        // Clear followed by addAll keeps the list object the adapter reads; a null conversation or
        // message list leaves it empty.
        messages.clear();
        if (conversation != null && conversation.getAllMessages() != null) {
            messages.addAll(conversation.getAllMessages());
        }
        adapter.notifyDataSetChanged();
        // Scrolls to the newest entry: with 5 messages the selection is index 4.
        listView.setSelection(messages.size() - 1);
    }

    private void send() {
        String content = input.getText().toString().trim();
        // Whitespace-only input trims to empty and is ignored, so nothing is sent and the field
        // keeps its text.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The message is built as a single-chat message; the group case below switches its chat
        // type before sending.
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        input.setText("");
        // Re-reads the conversation so the message just sent shows up in the list.
        refresh();
    }

    private class MessageAdapter extends CustomBaseAdapter {

        MessageAdapter() {
            super(ChatActivity.this, messages);
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; both text views are reset below, so old visibility or text
            // cannot carry over.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_chat_message, parent, false);
            }
            EMMessage message = messages.get(position);
            TextView left = (TextView) convertView.findViewById(R.id.message_left);
            TextView right = (TextView) convertView.findViewById(R.id.message_right);
            // A body that is not text shows as an empty string.
            EMTextMessageBody body = message.getBody() instanceof EMTextMessageBody ? (EMTextMessageBody) message.getBody() : null;
            String text = body == null ? "" : body.getMessage();
            // 自己发的在右边
            boolean isMine = TextUtils.equals(message.getFrom(), EMClient.getInstance().getCurrentUser());
            // Exactly one side is visible per row, and both get the text, so the hidden view holds
            // nothing stale.
            left.setVisibility(isMine ? View.GONE : View.VISIBLE);
            right.setVisibility(isMine ? View.VISIBLE : View.GONE);
            left.setText(text);
            right.setText(text);
            return convertView;
        }
    }
}
