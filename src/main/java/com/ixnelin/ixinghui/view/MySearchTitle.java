/*
 * White title bar built in code, at least 48dp tall, with a square back image on the left and a
 * rounded search field filling the rest. The field is single-line with a search action key, and
 * callers attach their own search handling through getEditText. The back image does nothing until
 * setTitleLeft wires it to finish an activity.
 */
package com.ixnelin.ixinghui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.utils.SizeUtil;

/**
 * Title bar whose middle is a search box: a back button on the left and the search EditText.
 */
public class MySearchTitle extends LinearLayout {

    private ImageView back;
    private EditText editText;

    public MySearchTitle(Context context) {
        super(context);
        initView(context);
    }

    public MySearchTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MySearchTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int height = SizeUtil.dpToPx(context, 48);
        setMinimumHeight(height);
        // A background set from XML is already in place after super, so white is only the
        // fallback.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        back = new ImageView(context);
        back.setScaleType(ImageView.ScaleType.CENTER);
        back.setImageResource(R.drawable.fanhui);
        // Height by height keeps the back button a square that matches the bar's minimum height.
        addView(back, new LayoutParams(height, height));

        editText = new EditText(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#f2f2f2"));
        bg.setCornerRadius(SizeUtil.dpToPx(context, 15));
        editText.setBackgroundDrawable(bg);
        int padding = SizeUtil.dpToPx(context, 10);
        editText.setPadding(padding, 0, padding, 0);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setHint("搜索");
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        // The keyboard shows a search key; pressing it reaches whatever editor action listener the
        // caller sets on getEditText.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Zero width with weight 1 gives the field all the space left after the back button. The
        // field is 30dp tall with a 15dp gap on the right.
        LayoutParams params = new LayoutParams(0, SizeUtil.dpToPx(context, 30), 1);
        params.rightMargin = SizeUtil.dpToPx(context, 15);
        addView(editText, params);
    }

    /**
     * The back button closes the screen.
     */
    public void setTitleLeft(final Activity activity) {
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }
}
