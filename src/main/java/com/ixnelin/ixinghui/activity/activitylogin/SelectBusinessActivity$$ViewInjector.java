/*
 * Binds the title bar and the two ListViews of SelectBusinessActivity from its layout into the
 * activity's fields, and reset clears those references again; inject needs the content view to be
 * set first.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyTitle;

public class SelectBusinessActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which fails with the quoted field description when the id
   * is absent from the layout; each cast assumes the found view has the field's type.
   */
  public static void inject(ButterKnife.Finder finder, final SelectBusinessActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
    target.myTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.list_left, "field 'list_left'");
    target.list_left = (ListView) view;
    view = finder.findRequiredView(source, R.id.list_right, "field 'list_right'");
    target.list_right = (ListView) view;
  }

  public static void reset(SelectBusinessActivity target) {
    target.myTitle = null;
    target.list_left = null;
    target.list_right = null;
  }
}
