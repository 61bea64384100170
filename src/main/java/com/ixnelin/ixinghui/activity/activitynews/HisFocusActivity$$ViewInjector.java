/*
 * Binds the title bar, list and empty-state view of the followed-users screen to the activity's
 * fields by id, and clears them on reset.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MyTitle;

public class HisFocusActivity$$ViewInjector {
  /**
   * Every lookup is required, so the layout must contain all three ids.
   */
  public static void inject(ButterKnife.Finder finder, final HisFocusActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
    target.myTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.empty = (EmptyAndNetErr) view;
  }

  public static void reset(HisFocusActivity target) {
    target.myTitle = null;
    target.listView = null;
    target.empty = null;
  }
}
