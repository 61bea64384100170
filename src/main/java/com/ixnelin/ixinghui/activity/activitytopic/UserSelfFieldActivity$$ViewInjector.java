/*
 * Binds UserSelfFieldActivity's three view fields to views from its layout by ID, and can clear
 * them again.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyGridView;
import com.ixnelin.ixinghui.view.MyTitle;

public class UserSelfFieldActivity$$ViewInjector {
  /**
   * Each view is required: findRequiredView fails, naming the quoted field, if the ID is missing,
   * and the found view is then cast to the field's type.
   */
  public static void inject(ButterKnife.Finder finder, final UserSelfFieldActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
    target.myTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.my_field, "field 'my_field'");
    target.my_field = (MyGridView) view;
    view = finder.findRequiredView(source, R.id.recommed_field, "field 'recommed_field'");
    target.recommed_field = (MyGridView) view;
  }

  /**
   * Nulls the fields so the activity no longer holds its views after teardown.
   */
  public static void reset(UserSelfFieldActivity target) {
    target.myTitle = null;
    target.my_field = null;
    target.recommed_field = null;
  }
}
