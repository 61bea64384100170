// Stand-in for the chart library (com.github.mikephil.charting), not served: a pie chart view that
// draws its entries as slices in the data set's colours, with an optional hole, values, entry labels
// and legend; a tap highlights a slice by moving it out.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {

    private static final float START_ANGLE = -90f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();

    private PieData mData;
    private boolean mUsePercentValues;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private boolean mRotationEnabled = true;
    private boolean mHighlightPerTap = true;
    private boolean mDrawEntryLabels = true;
    private int mHighlighted = -1;
    private float mDownX;
    private float mDownY;

    public PieChart(Context context) {
        super(context);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(PieData data) {
        mData = data;
        mHighlighted = -1;
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    /** 0 (invisible) to 255. */
    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    /** The stand-in never rotates the pie; the flag is kept. */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    public void setDrawSliceText(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    /** Highlights the slices at these entry indices; null clears the highlight. */
    public void highlightValues(int[] indices) {
        mHighlighted = indices == null || indices.length == 0 ? -1 : indices[0];
        invalidate();
    }

    private float total() {
        float total = 0;
        for (PieEntry e : mData.getDataSet().getEntries()) {
            total += Math.abs(e.getValue());
        }
        return total;
    }

    private float legendHeight() {
        return mLegend.isEnabled() ? dp(24) : 0;
    }

    private float radius() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom() - legendHeight();
        float shift = mData == null ? 0 : dp(mData.getDataSet().getSelectionShift());
        return Math.max(0, Math.min(w, h) / 2 - shift);
    }

    private float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - legendHeight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        PieDataSet set = mData.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = total();
        float r = radius();
        float cx = centerX();
        float cy = centerY();
        if (total > 0 && r > 0) {
            float gap = (float) Math.toDegrees(dp(set.getSliceSpace()) / r);
            float angle = START_ANGLE;
            mPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < entries.size(); i++) {
                float sweep = Math.abs(entries.get(i).getValue()) / total * 360f;
                if (sweep > 0) {
                    float dx = 0;
                    float dy = 0;
                    if (i == mHighlighted) {
                        double mid = Math.toRadians(angle + sweep / 2);
                        float shift = dp(set.getSelectionShift());
                        dx = (float) Math.cos(mid) * shift;
                        dy = (float) Math.sin(mid) * shift;
                    }
                    mRect.set(cx - r + dx, cy - r + dy, cx + r + dx, cy + r + dy);
                    mPaint.setColor(set.getColor(i));
                    float space = sweep < 360f && sweep > gap ? gap : 0;
                    canvas.drawArc(mRect, angle + space / 2, sweep - space, true, mPaint);
                }
                angle += sweep;
            }
            if (mDrawHole) {
                mPaint.setColor(mTransparentCircleColor);
                mPaint.setAlpha(mTransparentCircleAlpha);
                canvas.drawCircle(cx, cy, r * 0.55f, mPaint);
                mPaint.setColor(mHoleColor);
                canvas.drawCircle(cx, cy, r * 0.5f, mPaint);
            }
            drawTexts(canvas, entries, total, r, cx, cy);
        }
        if (mLegend.isEnabled()) {
            drawLegend(canvas, set);
        }
    }

    private void drawTexts(Canvas canvas, List<PieEntry> entries, float total, float r, float cx, float cy) {
        boolean drawValues = mData.getValueTextSize() > 0;
        if (!drawValues && !mDrawEntryLabels) {
            return;
        }
        mTextPaint.setTextSize(sp(drawValues ? mData.getValueTextSize() : 10f));
        float textRadius = mDrawHole ? r * 0.75f : r * 0.6f;
        float lineHeight = mTextPaint.getFontSpacing();
        float angle = START_ANGLE;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = Math.abs(entry.getValue()) / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2);
            float x = cx + (float) Math.cos(mid) * textRadius;
            float y = cy + (float) Math.sin(mid) * textRadius;
            if (drawValues) {
                float value = mUsePercentValues ? Math.abs(entry.getValue()) / total * 100f : entry.getValue();
                String text = mData.getValueFormatter() != null
                        ? mData.getValueFormatter().getFormattedValue(value) : String.valueOf(value);
                mTextPaint.setColor(mData.getValueTextColor());
                canvas.drawText(text, x, y, mTextPaint);
                y += lineHeight;
            }
            if (mDrawEntryLabels && entry.getLabel() != null) {
                mTextPaint.setColor(Color.WHITE);
                canvas.drawText(entry.getLabel(), x, y, mTextPaint);
            }
            angle += sweep;
        }
    }

    private void drawLegend(Canvas canvas, PieDataSet set) {
        List<PieEntry> entries = set.getEntries();
        mTextPaint.setTextSize(sp(11));
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float box = dp(8);
        float x = getPaddingLeft() + dp(4);
        float y = getHeight() - getPaddingBottom() - legendHeight() / 2;
        for (int i = 0; i < entries.size(); i++) {
            mPaint.setColor(set.getColor(i));
            canvas.drawRect(x, y - box / 2, x + box, y + box / 2, mPaint);
            x += box + dp(4);
            String label = entries.get(i).getLabel() == null ? "" : entries.get(i).getLabel();
            canvas.drawText(label, x, y - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
            x += mTextPaint.measureText(label) + dp(10);
        }
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mHighlightPerTap || mData == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - mDownX) < slop && Math.abs(event.getY() - mDownY) < slop) {
                    int index = indexAt(event.getX(), event.getY());
                    mHighlighted = index == mHighlighted ? -1 : index;
                    invalidate();
                    performClick();
                }
                return true;
        }
        return true;
    }

    private int indexAt(float x, float y) {
        float dx = x - centerX();
        float dy = y - centerY();
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        float r = radius();
        float total = total();
        if (distance > r || (mDrawHole && distance < r * 0.5f) || total <= 0) {
            return -1;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - START_ANGLE;
        angle = (angle % 360f + 360f) % 360f;
        List<PieEntry> entries = mData.getDataSet().getEntries();
        float start = 0;
        for (int i = 0; i < entries.size(); i++) {
            start += Math.abs(entries.get(i).getValue()) / total * 360f;
            if (angle < start) {
                return i;
            }
        }
        return -1;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
