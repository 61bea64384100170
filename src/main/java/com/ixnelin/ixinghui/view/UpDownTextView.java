/*
 * TextSwitcher that shows one string from a list at a time. startAutoScroll slides to the next
 * one: the new line rises from below while fading in, and the old one leaves upward while fading
 * out. makeView builds the switcher's TextViews from the stored size, color and gravity. The
 * setters update both the stored values and any TextViews already made, so they apply before or
 * after the views exist. setTextList sets the list and position without animation, and
 * startAutoScroll advances by one and stops at the last entry.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of a list of texts. startAutoScroll rolls up to the next text.
 */
public class UpDownTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private List<String> texts = new ArrayList<>();
    private int index;
    /**
     * In sp, as makeView and setTextSize apply it.
     */
    private float textSize = 14;
    private int textColor = Color.BLACK;
    private int gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

    public UpDownTextView(Context context) {
        super(context);
        init();
    }

    public UpDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // setFactory makes the switcher's views at once, so they use the default style fields
        // until a setter changes them.
        setFactory(this);
        setInAnimation(slide(1f, 0f, 0f, 1f));
        setOutAnimation(slide(0f, -1f, 1f, 0f));
    }

    /**
     * Offsets are fractions of the view's own height: 1 is one height below, -1 one height above.
     * Both directions last 400 ms, and the set shares one interpolator.
     */
    private Animation slide(float fromY, float toY, float fromAlpha, float toAlpha) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.setDuration(400);
        return set;
    }

    @Override
    public View makeView() {
        TextView tv = new TextView(getContext());
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tv.setTextColor(textColor);
        tv.setGravity(gravity);
        // Each line fills the switcher, so gravity places the text inside it.
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return tv;
    }

    public void setTextSize(float size) {
        textSize = size;
        // The cast holds because makeView only makes TextViews.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * color as "#rrggbb" or "#aarrggbb".
     */
    public void setTextColor(String color) {
        // Color.parseColor throws IllegalArgumentException for an unknown format, before anything
        // is stored.
        textColor = Color.parseColor(color);
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(textColor);
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setGravity(gravity);
        }
    }

    /**
     * Shows texts.get(index) at once, without animation.
     */
    public void setTextList(List<String> texts, int index) {
        // The caller's list is kept by reference, so later edits to it affect startAutoScroll. An
        // index outside the list shows empty text.
        this.texts = texts;
        this.index = index;
        if (index >= 0 && index < texts.size()) {
            setCurrentText(texts.get(index));
        } else {
            setCurrentText("");
        }
    }

    /**
     * Rolls up to the next text, if there is one.
     */
    public void startAutoScroll() {
        // With 3 texts and index 2 nothing happens; with index -1 and a non-empty list it moves to
        // entry 0.
        if (texts != null && index + 1 < texts.size()) {
            index++;
            // setText runs the in and out animations, unlike the setCurrentText used by
            // setTextList.
            setText(texts.get(index));
        }
    }
}
