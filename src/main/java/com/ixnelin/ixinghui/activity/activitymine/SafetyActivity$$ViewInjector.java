/*
 * Binds the views of SafetyActivity's layout to its fields and clears them again. inject looks up
 * each id through the ButterKnife Finder and casts it to the field's type, and reset nulls the
 * same three fields.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;

public class SafetyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixnelin.ixinghui.activity.activitymine.SafetyActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
    target.myTitle = (com.ixnelin.ixinghui.view.MyTitle) view;
    view = finder.findRequiredView(source, R.id.changephone, "field 'changephone'");
    target.changephone = (com.ixnelin.ixinghui.view.CustomLinear) view;
    view = finder.findRequiredView(source, R.id.changepwd, "field 'changepwd'");
    target.changepwd = (com.ixnelin.ixinghui.view.CustomLinear) view;
  }

  public static void reset(com.ixnelin.ixinghui.activity.activitymine.SafetyActivity target) {
    target.myTitle = null;
    target.changephone = null;
    target.changepwd = null;
  }
}
