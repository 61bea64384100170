/*
 * Builds a title-less confirmation dialog with optional title and content text, a cancel button
 * and an OK button, all configured in the constructor. Null or empty title or content hides that
 * text view. A null cancel listener falls back to dismissing the dialog.
 */
package com.ixnelin.ixinghui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;

public class MineDialog extends Dialog{
    private TextView cancleBtn;
    private TextView onBtn;
    private TextView contentTv;
    private TextView titleTv;

    public MineDialog(Context activity, String title, String content,
                      final android.view.View.OnClickListener canclerListener,
                      android.view.View.OnClickListener okListener) {
        super(activity);
        // requestFeature must come before setContentView, since Android rejects window feature
        // requests once content has been added.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_comfirm_mine);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        cancleBtn = (TextView) findViewById(R.id.cancelBtn);
        onBtn = (TextView) findViewById(R.id.okBtn);
        contentTv = (TextView) findViewById(R.id.tv_content);
        titleTv = (TextView) findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }

        if (TextUtils.isEmpty(content)) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(content);
        }

        // A supplied cancel listener replaces the default dismiss, so that listener must dismiss
        // the dialog itself if it should close.
        if (canclerListener != null) {
            cancleBtn.setOnClickListener(canclerListener);
        } else {
            cancleBtn.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // With a null okListener, the OK button gets no click handler in this constructor.
        if (okListener != null) {
            onBtn.setOnClickListener(okListener);
        }

    }
}
