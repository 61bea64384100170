/*
 * Looks up the my_title, search and list_view views in source and assigns them to
 * TransferGroupActivity's matching fields. Each lookup carries a field description for the error
 * raised when a required view is missing.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MySearchView;
import com.ixnelin.ixinghui.view.MyTitle;

public class TransferGroupActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixnelin.ixinghui.activity.activitynews.TransferGroupActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
    target.myTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = (MySearchView) view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
    target.list_view = (ListView) view;
  }

  /**
   * Sets all three bound fields back to null.
   */
  public static void reset(com.ixnelin.ixinghui.activity.activitynews.TransferGroupActivity target) {
    target.myTitle = null;
    target.search = null;
    target.list_view = null;
  }
}
