package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * Pull-to-refresh list whose rows can be swiped open to show a menu: the refreshable view is a
 * SwipeMenuListView.
 */
public class PulltoRefreshSwipeMenuListView extends PullToRefreshAdapterViewBase<SwipeMenuListView> {

    public PulltoRefreshSwipeMenuListView(Context context) {
        super(context);
    }

    public PulltoRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeMenuListView listView = new SwipeMenuListView(context, attrs);
        listView.setId(android.R.id.list);
        // Row 0 is a header, as in PullToRefreshListView: the callers' item clicks read position - 1.
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }
}
