/*
 * Binds and releases the two views of UnLearnFragment: inject finds the pull layout and the empty
 * layout by id in the source and casts them into the fragment's fields, with the quoted field name
 * used in the failure message if one is missing, and reset sets both fields back to null.
 */
package com.ixnelin.ixinghui.enterprisemode.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

public class UnLearnFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UnLearnFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_to_refresh_layout1, "field 'pullToRefreshLayout'");
    target.pullToRefreshLayout = (PullToRelashLayout) view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = (RelativeLayout) view;
  }

  public static void reset(UnLearnFragment target) {
    target.pullToRefreshLayout = null;
    target.emptyLayout = null;
  }
}
