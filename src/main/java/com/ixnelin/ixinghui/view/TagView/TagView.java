/*
 * TextView styled as a tag: 12dp side and 5dp top/bottom padding, centered 13sp text, and a
 * code-built background, white with a 1px border and 14dp rounded corners.
 */
package com.ixnelin.ixinghui.view.TagView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.ixnelin.ixinghui.utils.SizeUtil;

/**
 * The view of one tag: its name in a rounded frame.
 */
public class TagView extends TextView {

    public TagView(Context context) {
        super(context);
        init(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // h pads the left and right, v the top and bottom, both converted to px.
        int h = SizeUtil.dpToPx(context, 12);
        int v = SizeUtil.dpToPx(context, 5);
        setPadding(h, v, h, v);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setTextColor(Color.parseColor("#666666"));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        // Stroke width 1 is raw pixels, not dp, so the border stays one pixel on any density.
        bg.setStroke(1, Color.parseColor("#cccccc"));
        bg.setCornerRadius(SizeUtil.dpToPx(context, 14));
        setBackgroundDrawable(bg);
    }
}
