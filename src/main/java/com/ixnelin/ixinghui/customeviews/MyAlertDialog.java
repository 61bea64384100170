/*
 * A two-button confirmation dialog built from the my_alert_dialog layout. Both constructors store
 * the title and content, then call init. init binds the views, hides the title or content view
 * when its text is empty, and sends both button clicks to onClick. onClick passes them on to a
 * single OnBtnClickListener set through setPositiveClickListener.
 */
package com.ixnelin.ixinghui.customeviews;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;

public class MyAlertDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private TextView mTV_title;
    private TextView mTV_content;

    private CharSequence mTitle;
    private CharSequence mContent;


    //提供实现Positive和Nagative两个按钮的点击监听器的接口
    private OnBtnClickListener mPositiveClickListener;

    public MyAlertDialog(Context context, int themeResId, CharSequence title, CharSequence content) {
        super(context, themeResId);
        mContext = context;
        mTitle = title;
        mContent = content;
        init();
    }

    public MyAlertDialog(Context context, CharSequence title, CharSequence content) {
        super(context);
        this.mContext = context;
        mTitle = title;
        mContent = content;
        init();
    }


    /**
     * One listener handles both buttons: onPositiveClick for the positive view and onNegativeClick
     * for the negative one.
     */
    public interface OnBtnClickListener {
        public void onPositiveClick();

        public void onNegativeClick();
    }

    public void setPositiveClickListener(
            OnBtnClickListener l) {
        // Null is ignored, so once a listener is set this method cannot clear it.
        if (l != null) {
            this.mPositiveClickListener = l;
        }
    }


    //初始化View
    private void init() {
        // Has to come before every findViewById, because the views exist only after the layout is
        // set. Both constructors call init last, after mTitle and mContent are assigned, so the
        // text checks below see the given values.
        setContentView(R.layout.my_alert_dialog);
        mTV_title = (TextView) findViewById(R.id.text_def_alert_dialog_title);
        // Fake bold draws the title heavier without needing a bold typeface.
        mTV_title.getPaint().setFakeBoldText(true);
        if (!TextUtils.isEmpty(mTitle)) {
            mTV_title.setVisibility(View.VISIBLE);
            mTV_title.setText(mTitle);
        } else {
            mTV_title.setVisibility(View.GONE);
        }

        mTV_content = (TextView) findViewById(R.id.text_def_alert_dialog_content);
        if (!TextUtils.isEmpty(mContent)) {
            mTV_content.setVisibility(View.VISIBLE);
            mTV_content.setText(mContent);
        } else {
            mTV_content.setVisibility(View.GONE);
        }

        TextView tv_positive = (TextView) findViewById(R.id.text_def_alert_dialog_positive);
        tv_positive.setOnClickListener(this);
        TextView tv_negative = (TextView) findViewById(R.id.text_def_alert_dialog_negative);
        tv_negative.setOnClickListener(this);
    }

    //监听Positive和Nagative两个按钮点击
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_def_alert_dialog_positive:
                // A click before any listener is set does nothing. onClick never dismisses the
                // dialog, so the listener must do that if the dialog should close.
                if (mPositiveClickListener != null) {
                    mPositiveClickListener.onPositiveClick();
                }
                break;
            case R.id.text_def_alert_dialog_negative:
                if (mPositiveClickListener != null) {
                    mPositiveClickListener.onNegativeClick();
                }
                break;
            default:
                break;
        }
    }

}
