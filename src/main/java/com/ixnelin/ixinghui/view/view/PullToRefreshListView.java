package com.ixnelin.ixinghui.view.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list that can also jump to a row (setSelection).
 */
public class PullToRefreshListView extends com.handmark.pulltorefresh.library.PullToRefreshListView {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelection(int position) {
        getRefreshableView().setSelection(position);
    }
}
