/*
 * Binds the title bar and the two list views of SelectAddressActivity's layout to its fields, and
 * clears them again. inject requires each view to exist and casts it to the field's type, and
 * reset nulls the same three fields.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;

public class SelectAddressActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixnelin.ixinghui.activity.activitymine.SelectAddressActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
    target.myTitle = (com.ixnelin.ixinghui.view.MyTitle) view;
    view = finder.findRequiredView(source, R.id.list_left, "field 'list_left'");
    target.list_left = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.list_right, "field 'list_right'");
    target.list_right = (android.widget.ListView) view;
  }

  public static void reset(com.ixnelin.ixinghui.activity.activitymine.SelectAddressActivity target) {
    target.myTitle = null;
    target.list_left = null;
    target.list_right = null;
  }
}
