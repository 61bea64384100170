/*
 * Binds LearningFragment's two injected fields through ButterKnife's Finder; findRequiredView
 * fails if either id is missing, and reset nulls both fields.
 */
package com.ixnelin.ixinghui.enterprisemode.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

public class LearningFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LearningFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_to_refresh_layout1, "field 'pullToRefreshLayout'");
    target.pullToRefreshLayout = (PullToRelashLayout) view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = (RelativeLayout) view;
  }

  public static void reset(LearningFragment target) {
    target.pullToRefreshLayout = null;
    target.emptyLayout = null;
  }
}
