package com.ixnelin.ixinghui.utils.comment;

import android.content.Context;
import android.view.View;

import com.ixnelin.ixinghui.bean.UserWithProperties;

import sdk.md.com.mdlibrary.network.model.User;

/**
 * Handles taps on the names and on the count line of a comment list built by CommentFun.
 */
public class CustomTagHandler {

    private Context context;
    private OnCommentClickListener listener;

    public CustomTagHandler(Context context, OnCommentClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    Context getContext() {
        return context;
    }

    OnCommentClickListener getListener() {
        return listener;
    }

    public interface OnCommentClickListener {
        void onCommentatorClick(View view, UserWithProperties commentator);

        void onReceiverClick(View view, User receiver);

        void onCountClick(View view);
    }
}
