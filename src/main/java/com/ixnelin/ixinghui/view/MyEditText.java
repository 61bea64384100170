/*
 * Horizontal row built in code: a weighted EditText fills the width and a hidden "显示" text button
 * sits at its end. The field's normal input type is kept in type, and the button toggles between a
 * visible-password type and that stored type. setType resets the toggle. Every text change is
 * passed on to the optional ImTextListener after the edit.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.utils.SizeUtil;

/**
 * Input row: an EditText and, for passwords, a button that shows or hides the typed text
 * (setVisibleShow).
 */
public class MyEditText extends LinearLayout {

    private EditText et;
    private TextView show;
    /**
     * The input type restored when the text is hidden again; it is plain text until setType
     * changes it.
     */
    private int type = InputType.TYPE_CLASS_TEXT;
    /**
     * True while the button has switched the field to visible text.
     */
    private boolean isShowing;
    private ImTextListener textListener;

    public interface ImTextListener {
        void afterTextListener();
    }

    public MyEditText(Context context) {
        super(context);
        initView(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        et = new EditText(context);
        et.setBackgroundDrawable(null);
        et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        et.setTextColor(Color.parseColor("#333333"));
        et.setHintTextColor(Color.parseColor("#b2b2b2"));
        et.setGravity(Gravity.CENTER_VERTICAL);
        // Zero width with weight 1 lets the field take all the space the button leaves.
        addView(et, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        int padding = SizeUtil.dpToPx(context, 10);
        show = new TextView(context);
        show.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        show.setTextColor(Color.parseColor("#999999"));
        show.setPadding(padding, padding, padding, padding);
        show.setText("显示");
        show.setVisibility(GONE);
        show.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowing = !isShowing;
                if (isShowing) {
                    // Showing forces a visible-password text type; hiding goes back to whatever
                    // setType stored.
                    et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    show.setText("隐藏");
                } else {
                    et.setInputType(type);
                    show.setText("显示");
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                et.setSelection(et.getText().length());
            }
        });
        addView(show, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after each change, whether typed or set in code. The listener gets no text
                // and must read it through getEt().
                if (textListener != null) {
                    textListener.afterTextListener();
                }
            }
        });
    }

    public EditText getEt() {
        return et;
    }

    public void setHint(String hint) {
        et.setHint(hint);
    }

    /**
     * An InputType value, e.g. InputType.TYPE_CLASS_NUMBER or a password type.
     */
    public void setType(int type) {
        this.type = type;
        // A new type always starts hidden, so the toggle flag and the button label are reset to
        // match.
        isShowing = false;
        show.setText("显示");
        et.setInputType(type);
    }

    /**
     * Visibility of the show/hide password button: View.VISIBLE or View.GONE.
     */
    public void setVisibleShow(int visibility) {
        show.setVisibility(visibility);
    }

    public void setLength(int length) {
        // Replaces all filters on the field with a single length limit.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * Caps the visible lines only; it does not limit how much text can be entered.
     */
    public void setLine(int lines) {
        et.setMaxLines(lines);
    }

    public void setTextListener(ImTextListener listener) {
        this.textListener = listener;
    }
}
