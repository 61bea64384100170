/*
 * Search row built in code: a rounded single-line field and a "取消" text button. Focus changes and
 * every text change call updateCancel, which shows the button when the field has focus or text.
 * The button empties the field, drops focus, closes the keyboard, hides itself and then calls the
 * Mylinstner callback. Callers can add one replaceable TextWatcher through setOnTextWatcher,
 * alongside the internal one.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.utils.SizeUtil;

/**
 * Search box with a "取消" button. The button shows while the box has focus or text; tapping it
 * clears the box, hides the keyboard and tells the listener.
 */
public class MySearchView extends LinearLayout {

    private EditText editText;
    private TextView cancel;
    private Mylinstner linstener;
    /**
     * Only the caller's watcher is held here; the internal watcher that drives the button is never
     * replaced.
     */
    private TextWatcher textWatcher;

    public interface Mylinstner {
        void cnacle();
    }

    public MySearchView(Context context) {
        super(context);
        initView(context);
    }

    public MySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MySearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = SizeUtil.dpToPx(context, 10);
        // No right padding, so the cancel button's own padding sets the gap at the edge.
        setPadding(padding, padding / 2, 0, padding / 2);

        editText = new EditText(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#f2f2f2"));
        bg.setCornerRadius(SizeUtil.dpToPx(context, 15));
        editText.setBackgroundDrawable(bg);
        editText.setPadding(padding, 0, padding, 0);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setHint("搜索");
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(editText, new LayoutParams(0, SizeUtil.dpToPx(context, 30), 1));

        cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        cancel.setTextColor(Color.parseColor("#333333"));
        cancel.setPadding(padding, 0, padding, 0);
        cancel.setGravity(Gravity.CENTER);
        cancel.setVisibility(GONE);
        // MATCH_PARENT height makes the whole row height tappable for the button.
        addView(cancel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateCancel();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCancel();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also runs every text watcher, including the caller's, with an
                // empty field.
                editText.setText("");
                editText.clearFocus();
                // getSystemService may return null, hence the check before hiding the keyboard.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
                // Hidden explicitly because the focus and text callbacks above can leave the
                // button visible, depending on where focus lands.
                cancel.setVisibility(GONE);
                if (linstener != null) {
                    // Called last, after the field is empty and the keyboard is gone.
                    linstener.cnacle();
                }
            }
        });
    }

    private void updateCancel() {
        // The button is visible on focus or text. For example, losing focus with "abc" typed keeps
        // it shown, while an empty field without focus hides it.
        if (editText.hasFocus() || !TextUtils.isEmpty(editText.getText())) {
            cancel.setVisibility(VISIBLE);
        } else {
            cancel.setVisibility(GONE);
        }
    }

    public EditText getEdittext() {
        // Exposes the field itself so callers can set an editor action listener for the search
        // key.
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * Replaces the watcher set before.
     */
    public void setOnTextWatcher(TextWatcher watcher) {
        // Removing the earlier watcher first keeps at most one caller watcher attached.
        if (textWatcher != null) {
            editText.removeTextChangedListener(textWatcher);
        }
        textWatcher = watcher;
        editText.addTextChangedListener(watcher);
    }

    public void setLinstener(Mylinstner linstener) {
        this.linstener = linstener;
    }
}
