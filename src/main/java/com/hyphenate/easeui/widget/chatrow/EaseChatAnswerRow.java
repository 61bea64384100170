package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;

import com.ixnelin.ixinghui.MyApp;

/**
 * Chat row of an expert's answer. It keeps which answer messages were opened, so an opened answer
 * no longer shows as unread.
 */
public class EaseChatAnswerRow {

    private static final String READ_ANSWERS = "answer_read";

    /**
     * Marks the answer message as read.
     */
    public static void putUnReadMsg(String messageId) {
        MyApp.getContext().getSharedPreferences(READ_ANSWERS, Context.MODE_PRIVATE)
                .edit().putBoolean(messageId, true).apply();
    }
}
