/*
 * RecyclerView that installs a vertical LinearLayoutManager at construction and reports taps on
 * items. A GestureDetector inside an item touch listener recognizes single taps. The child under
 * the touch point and its adapter position then go to OnItemClickListener. The two position
 * getters ask a LinearLayoutManager directly and otherwise read the first or last attached child.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView with item clicks and the first/last visible positions. It starts with a vertical
 * LinearLayoutManager, which callers may replace.
 */
public class SupperRecyclerView extends RecyclerView {

    private OnItemClickListener onItemClickListener;
    /**
     * Only onSingleTapUp returns true, so onTouchEvent is true only on the up event that ends a
     * tap.
     */
    private GestureDetector gestureDetector;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    public SupperRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public SupperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SupperRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Returns false in all cases, so a tap is reported without stealing events from
                // scrolling or from the children's own click handling.
                if (onItemClickListener != null && gestureDetector.onTouchEvent(e)) {
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        int position = rv.getChildAdapterPosition(child);
                        // Children without an adapter position are skipped.
                        if (position != NO_POSITION) {
                            onItemClickListener.onItemClick(rv, child, position);
                        }
                    }
                }
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * -1 when nothing is shown.
     */
    public int getFirstVisiavleChildPosition() {
        LayoutManager manager = getLayoutManager();
        // Covers LinearLayoutManager subclasses too, such as GridLayoutManager; these return
        // NO_POSITION (-1) when nothing is visible.
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        }
        // Other managers: the adapter position of the first attached child, which counts even when
        // it is only partly on screen.
        if (getChildCount() == 0) {
            return NO_POSITION;
        }
        return getChildAdapterPosition(getChildAt(0));
    }

    /**
     * -1 when nothing is shown.
     */
    public int getLastVisiavleChildPosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        // Same fallback with the last attached child.
        if (getChildCount() == 0) {
            return NO_POSITION;
        }
        return getChildAdapterPosition(getChildAt(getChildCount() - 1));
    }
}
