/*
 * Draws a horizontal bar as three pieces from left to right: the reached part, a percentage label,
 * and the unreached part. Progress is clamped to 0..MAX. init builds the paints and dp sizes once.
 * onMeasure asks for the taller of the bar and the text line. setProgress clamps, stores and
 * invalidates, and onDraw then places the three pieces from the stored progress.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixnelin.ixinghui.utils.SizeUtil;

/**
 * Horizontal progress bar with the percentage written at the end of the reached part. Progress
 * runs from 0 to 100.
 */
public class NumberProgressBar extends View {

    private static final int MAX = 100;
    private int progress;
    private Paint reachedPaint;
    private Paint unreachedPaint;
    private Paint textPaint;
    private float barHeight;
    /**
     * Gap in px on each side of the percentage label.
     */
    private float textOffset;

    public NumberProgressBar(Context context) {
        super(context);
        init(context);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        barHeight = SizeUtil.dpToPx(context, 2);
        textOffset = SizeUtil.dpToPx(context, 3);
        reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reachedPaint.setColor(Color.parseColor("#ff9130"));
        unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unreachedPaint.setColor(Color.parseColor("#e5e5e5"));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#ff9130"));
        textPaint.setTextSize(SizeUtil.dpToPx(context, 10));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wanted height is the larger of bar height and text line height (descent minus ascent,
        // since ascent is negative), plus vertical padding. resolveSize fits it to the parent's
        // spec, and the width simply takes the spec's default size.
        int wanted = (int) (Math.max(barHeight, textPaint.descent() - textPaint.ascent()) + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped rather than rejected: setProgress(150) stores 100 and
        // setProgress(-5) stores 0.
        if (progress < 0) {
            progress = 0;
        } else if (progress > MAX) {
            progress = MAX;
        }
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        // Track length left after reserving the label width and both gaps, so the label still ends
        // at the right edge at 100%. Example: width 300, no padding, text 30, offset 6 gives
        // available 258, and at 50% reachedEnd is 129.
        float available = right - left - textWidth - textOffset * 2;
        float centerY = getHeight() / 2f;
        // available is a float, so available * progress / MAX keeps fractions instead of
        // truncating.
        float reachedEnd = left + available * progress / MAX;
        // At 0% the reached rectangle would have zero width, so it is skipped.
        if (reachedEnd > left) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
        }
        float textStart = reachedEnd + textOffset;
        // Subtracting half of (descent + ascent) from centerY puts the text's vertical middle on
        // the bar's center line.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + textOffset;
        // At 100% unreachedStart equals right exactly, so no unreached part is drawn.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint);
        }
    }
}
