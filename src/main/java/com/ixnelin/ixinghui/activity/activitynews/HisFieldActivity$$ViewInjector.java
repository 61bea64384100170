/*
 * Binds the title bar, grid and empty-state view of the field list screen to the activity's
 * fields, and nulls them on reset.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MyTitle;

public class HisFieldActivity$$ViewInjector {
  /**
   * Each id must be found in source, or the lookup fails with the quoted field name.
   */
  public static void inject(ButterKnife.Finder finder, final HisFieldActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
    target.myTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.grid_view1, "field 'gridView'");
    target.gridView = (GridView) view;
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.empty = (EmptyAndNetErr) view;
  }

  public static void reset(HisFieldActivity target) {
    target.myTitle = null;
    target.gridView = null;
    target.empty = null;
  }
}
