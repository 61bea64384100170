/*
 * Wraps an EditText with a live character counter and drives an external view, usually a submit
 * button, that is enabled only while the trimmed input is non-empty. Every text change runs
 * updateRight and then updateTV through one TextWatcher. The external view must be supplied
 * through setData before the first edit, because updateRight uses it directly.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;

public class InputView extends RelativeLayout {

    private RelativeLayout relate;
    private EditText et;
    /**
     * afterTextChanged fires after each edit, including programmatic setText calls on et, so both
     * the button state and the counter follow every change.
     */
    private TextWatcher etListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateRight();
            updateTV();
        }
    };
    private TextView tv;
    private TextView textView;

    public InputView(Context context) {
        super(context);
        initeView(context);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initeView(context);
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initeView(context);
    }

    private void initeView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.input_view, this, true);
        relate = (RelativeLayout) view.findViewById(R.id.relate);
        et = (EditText) view.findViewById(R.id.et);
        tv = (TextView) view.findViewById(R.id.tv_suggest);
        et.addTextChangedListener(etListener);
    }

    /**
     * Passing -1 for drawable keeps the current background, and passing a null textView keeps any
     * previously set one. The hint is always replaced.
     */
    public void setData(int drawable, TextView textView, String hinttext) {
        if (drawable != -1) {
            relate.setBackgroundResource(drawable);
        }
        if (textView != null) {
            this.textView = textView;
        }
        et.setHint(hinttext);
    }

    /**
     * The check trims first. Input "   " disables the view and greys it with c4_2, while "a "
     * enables it and colours it c4.
     */
    private void updateRight() {
        if (!TextUtils.isEmpty(et.getText().toString().trim())) {
            textView.setTextColor(getResources().getColor(R.color.c4));
            textView.setEnabled(true);
        } else if (TextUtils.isEmpty(et.getText().toString().trim())) {
            textView.setTextColor(getResources().getColor(R.color.c4_2));
            textView.setEnabled(false);
        }
    }


    //统计字数
    private void updateTV() {
        // The counter uses the untrimmed length, so "a " counts as 2. The number is substituted
        // into the suggest_tv format string.
        int length = et.getText().length();
        tv.setText(String.format(getResources().getString(R.string.suggest_tv), length));
    }

    public EditText getEt() {
        return et;
    }

    /**
     * Text set here stays only until the next edit, when updateTV overwrites it with the count.
     */
    public void setInitTV(String str) {
        tv.setText(str);
    }

}
