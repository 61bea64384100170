/*
 * Builds a modal wait dialog in code. Builder collects the message and the two cancel flags, and
 * create() assembles a vertical layout holding a spinner and, if a message was set, a text line
 * below it. The window is made title-less and transparent so only the rounded panel shows. Callers
 * chain the setters and then call create(), which returns the dialog without showing it.
 */
package com.ixnelin.ixinghui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnelin.ixinghui.utils.SizeUtil;

/**
 * Wait dialog in the iOS style: a spinner and a short message on a dark rounded square.
 */
public class LoadingDialogByIOS extends Dialog {

    public LoadingDialogByIOS(Context context) {
        super(context);
    }

    public static class Builder {

        private Context context;
        private String message;
        /**
         * Both cancel flags default to true, so the back key and a tap outside close the dialog
         * unless a caller turns them off.
         */
        private boolean cancelable = true;
        private boolean cancelOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public LoadingDialogByIOS create() {
            LoadingDialogByIOS dialog = new LoadingDialogByIOS(context);
            Window window = dialog.getWindow();
            // Must run before setContentView, because Android refuses window features requested
            // after content is added.
            window.requestFeature(Window.FEATURE_NO_TITLE);

            int padding = SizeUtil.dpToPx(context, 20);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(padding, padding, padding, padding);
            // The 110dp minimum width and height keep the panel roughly square when there is no
            // message or only a short one.
            layout.setMinimumWidth(SizeUtil.dpToPx(context, 110));
            layout.setMinimumHeight(SizeUtil.dpToPx(context, 110));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#cc000000"));
            bg.setCornerRadius(SizeUtil.dpToPx(context, 8));
            layout.setBackgroundDrawable(bg);

            ProgressBar progressBar = new ProgressBar(context);
            layout.addView(progressBar, new LinearLayout.LayoutParams(SizeUtil.dpToPx(context, 36), SizeUtil.dpToPx(context, 36)));

            // A null or empty message adds no text view, leaving the spinner alone in the panel.
            if (!TextUtils.isEmpty(message)) {
                TextView tv = new TextView(context);
                tv.setText(message);
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = SizeUtil.dpToPx(context, 10);
                layout.addView(tv, params);
            }

            dialog.setContentView(layout);
            // Clearing the window's own background lets the rounded corners of the panel show
            // instead of a rectangular dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOutside);
            return dialog;
        }
    }
}
