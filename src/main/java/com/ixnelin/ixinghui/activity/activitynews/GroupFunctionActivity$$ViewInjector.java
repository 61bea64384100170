/*
 * Binds the five views of GroupFunctionActivity's layout to that activity's fields by resource id,
 * and clears them again in reset. inject needs the content view to be set first, as onCreate does
 * before calling ButterKnife.inject.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;

public class GroupFunctionActivity$$ViewInjector {
  /**
   * findRequiredView throws if an id is absent, and the quoted field name appears in the error.
   * Each cast relies on the layout declaring that view with the matching widget class.
   */
  public static void inject(ButterKnife.Finder finder, final com.ixnelin.ixinghui.activity.activitynews.GroupFunctionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
    target.myTitle = (com.ixnelin.ixinghui.view.MyTitle) view;
    view = finder.findRequiredView(source, R.id.can_search, "field 'can_search'");
    target.can_search = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_search, "field 'iv_search'");
    target.iv_search = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.can_add, "field 'can_add'");
    target.can_add = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_add, "field 'iv_add'");
    target.iv_add = (android.widget.ImageView) view;
  }

  /**
   * Nulls all five bound fields so they no longer point at views.
   */
  public static void reset(com.ixnelin.ixinghui.activity.activitynews.GroupFunctionActivity target) {
    target.myTitle = null;
    target.can_search = null;
    target.iv_search = null;
    target.can_add = null;
    target.iv_add = null;
  }
}
