/*
 * ViewGroup that lays children out in rows, wrapping to a new row when the next child would not
 * fit, with 10dp between items and between rows. onChanged rebuilds the children from a
 * TagAdapter; setAdapter calls it at once, and the adapter calls back through
 * OnDataChangedListener. Each rebuilt child gets a click listener that reports its position to
 * OnTagClickListener. onMeasure and onLayout apply the same wrap test to the same measured sizes
 * and margins. The layout-params overrides give every child MarginLayoutParams, so their casts
 * hold.
 */
package com.ixnelin.ixinghui.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixnelin.ixinghui.utils.SizeUtil;

/**
 * Tag cloud: lays its children out left to right and wraps to a new line when a row is full. The
 * children come from a TagAdapter; a tap on one goes to the OnTagClickListener.
 */
public class Flow extends ViewGroup implements TagAdapter.OnDataChangedListener {

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;
    private int horizontalSpacing;
    private int verticalSpacing;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, Flow parent);
    }

    public Flow(Context context) {
        super(context);
        init(context);
    }

    public Flow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Flow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        horizontalSpacing = SizeUtil.dpToPx(context, 10);
        verticalSpacing = SizeUtil.dpToPx(context, 10);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        // Registers for data changes so later edits to the adapter's data rebuild the children.
        adapter.setOnDataChangedListener(this);
        onChanged();
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    @Override
    public void onChanged() {
        // Every rebuild drops all old views and asks the adapter for a new view per item.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final View view = adapter.getView(this, i, adapter.getItem(i));
            // Each click listener captures its own index from this build.
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        // The return value is ignored.
                        onTagClickListener.onTagClick(view, position, Flow.this);
                    }
                }
            });
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, a row never wraps.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the parent spec less padding and its own margins, not
            // against the room left in the current row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The first child of a row never wraps, so a child wider than maxWidth gets a row of
            // its own. Example: maxWidth 300, spacing 20, a row holding 120 and 100 has lineWidth
            // 240; a next child of 80 needs 240 + 20 + 80 = 340 > 300, so it starts a new row.
            if (lineWidth > 0 && lineWidth + horizontalSpacing + childWidth > maxWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                height += lineHeight + verticalSpacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // The last row never reaches the wrap branch, so its width and height are added here.
        usedWidth = Math.max(usedWidth, lineWidth);
        height += lineHeight;
        // EXACTLY takes the spec width. AT_MOST takes the widest row plus padding, capped at the
        // spec. UNSPECIFIED takes the widest row plus padding.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(usedWidth + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        // Height is all rows with verticalSpacing between them, plus padding, resolved against the
        // spec.
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right limit in this view's own coordinates, hence r - l.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // x holds paddingLeft plus the row width plus one trailing spacing. So this test
            // matches onMeasure's lineWidth + spacing + childWidth > available width, and again
            // the first child of a row never wraps.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            // The slot width includes the margins; the child sits inside the slot after its left
            // and top margins.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth + horizontalSpacing;
            // lineHeight is the tallest child of the row, margins included; the next row starts
            // that far down plus verticalSpacing.
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * These overrides give every child MarginLayoutParams: inflated children get them from
     * attributes, children added without params get WRAP_CONTENT ones, and any other params are
     * converted.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
