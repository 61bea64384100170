/*
 * Shows a short floating text in a PopupWindow above a view. show measures the text, places the
 * window just above the anchor and runs a move-and-fade animation on the text. It then posts a
 * dismiss for when the animation ends. Sizes, colours, text and timing are constants from
 * IGoodView, since neither this class nor PopupWindow declares them.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A short text (such as "+5") that rises from a view and fades out.
 */
public class GoodView extends PopupWindow implements IGoodView {

    private TextView textView;
    private int distance;

    public GoodView(Context context) {
        super(context);
        // distance is in pixels: the DISTANCE value converted from dp with the display metrics.
        distance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DISTANCE,
                context.getResources().getDisplayMetrics());
        textView = new TextView(context);
        textView.setIncludeFontPadding(false);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE);
        textView.setTextColor(TEXT_COLOR);
        textView.setText(TEXT);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setContentView(textView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
        // Not focusable or touchable, so the floating text never takes touches from the views
        // under it.
        setTouchable(false);
        setOutsideTouchable(false);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * Shows the text over the middle of v, moves it up and removes it when the animation ends.
     */
    public void show(View v) {
        // A call while the text is still showing is ignored, so repeated taps do not restart the
        // animation.
        if (isShowing()) {
            return;
        }
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int textWidth = textView.getMeasuredWidth();
        int textHeight = textView.getMeasuredHeight();
        setHeight(textHeight + distance);
        int offsetX = (v.getWidth() - textWidth) / 2;
        // showAsDropDown measures from the anchor's bottom-left. For example, an anchor 100×40,
        // text 30×20 and distance 60 give offsetX 35 and offsetY -120, and the 80-high window then
        // ends at the anchor's top.
        int offsetY = -v.getHeight() - textHeight - distance;
        showAsDropDown(v, offsetX, offsetY);

        AnimationSet set = new AnimationSet(false);
        // The text starts distance down, at the bottom of the window, and moves to FROM_Y_DELTA.
        TranslateAnimation translate = new TranslateAnimation(0, 0, distance, FROM_Y_DELTA);
        AlphaAnimation alpha = new AlphaAnimation(FROM_ALPHA, TO_ALPHA);
        set.addAnimation(translate);
        set.addAnimation(alpha);
        set.setDuration(DURATION);
        set.setFillAfter(true);
        textView.startAnimation(set);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }, DURATION);
    }
}
