/*
 * Builds comment rows into a LinearLayout from a list of comment beans: one TextView per comment,
 * plus an optional count line at the end. Each row is a SpannableStringBuilder. appendClickable
 * restyles its name spans and forwards taps on them. Every tap, on a name or on the count line,
 * reaches the OnCommentClickListener that the CustomTagHandler holds, read at tap time. The layout
 * is cleared on each call, so the same layout can be refilled when a row is rebound.
 */
package com.ixnelin.ixinghui.utils.comment;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.bean.Dynamic;
import com.ixnelin.ixinghui.bean.UserEvaluateDynamic;
import com.ixnelin.ixinghui.bean.UserWithProperties;

import java.util.List;

import sdk.md.com.mdlibrary.network.model.User;

/**
 * Fills a dynamic's comment area: one line per comment, "name: content" or
 * "name 回复 name: content", the names tappable; when the dynamic has more comments than the list
 * holds, a last line "查看全部N条评论" opens the dynamic (the line carries it under tag -20163).
 */
public class CommentFun {

    /**
     * onCountClick receives only the view, so the listener can reach the count line's Dynamic only
     * through getTag(KEY_DYNAMIC).
     */
    public static final int KEY_DYNAMIC = -20163;

    public static void parseCommentList(Context context, Dynamic dynamic, List<UserEvaluateDynamic> comments,
                                        LinearLayout layout, final CustomTagHandler handler, int count) {
        // The layout is cleared before the null check, so a null list leaves it empty and adds no
        // count line, even when count is positive.
        layout.removeAllViews();
        if (comments == null) {
            return;
        }
        for (final UserEvaluateDynamic comment : comments) {
            TextView textView = new TextView(context);
            textView.setTextSize(13);
            textView.setTextColor(context.getResources().getColor(R.color.c3));
            SpannableStringBuilder builder = new SpannableStringBuilder();
            final UserWithProperties commentator = comment.getUser();
            // A comment without a user still gets a span, but of zero length, so its row starts
            // straight with the separator.
            String name = commentator == null ? "" : commentator.getRealName();
            appendClickable(context, builder, name, new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    handler.getListener().onCommentatorClick(widget, commentator);
                }
            });
            final User receiver = comment.getEvaluationUser();
            if (receiver != null) {
                builder.append(" 回复 ");
                appendClickable(context, builder, receiver.getName(), new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        handler.getListener().onReceiverClick(widget, receiver);
                    }
                });
            }
            builder.append(": ");
            builder.append(comment.getContent() == null ? "" : comment.getContent());
            textView.setText(builder);
            // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            layout.addView(textView);
        }
        // For example, 3 comments with count 12 give the line 查看全部12条评论; a count not above the
        // list size adds nothing.
        if (count > comments.size()) {
            TextView countView = new TextView(context);
            countView.setTextSize(13);
            countView.setTextColor(context.getResources().getColor(R.color.maincolor));
            countView.setText("查看全部" + count + "条评论");
            countView.setTag(KEY_DYNAMIC, dynamic);
            countView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.getListener().onCountClick(v);
                }
            });
            layout.addView(countView);
        }
    }

    private static void appendClickable(final Context context, SpannableStringBuilder builder, String text, final ClickableSpan click) {
        if (text == null) {
            text = "";
        }
        // start is taken before appending, so the span covers exactly this text.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later, such as " 回复 " or ": ", outside the
        // span.
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                click.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Every name is drawn in maincolor with no underline, whatever the wrapped span
                // would draw.
                ds.setColor(context.getResources().getColor(R.color.maincolor));
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
