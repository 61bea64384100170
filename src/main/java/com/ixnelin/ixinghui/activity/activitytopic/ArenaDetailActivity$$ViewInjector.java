/*
 * Binds ArenaDetailActivity's title bar and pull-to-refresh list to the views with ids my_title
 * and list_view; findRequiredView fails with the quoted field name if either view is absent.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyTitle;

public class ArenaDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ArenaDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
    target.myTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
    target.list_view = (PullToRefreshListView) view;
  }

  /**
   * Clears both bindings so views are not held after the activity is torn down.
   */
  public static void reset(ArenaDetailActivity target) {
    target.myTitle = null;
    target.list_view = null;
  }
}
