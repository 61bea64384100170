/*
 * Binds the nine views of GroupInfoActivity's layout to its fields by resource id, and reset
 * clears those fields. The activity calls inject through ButterKnife.inject right after
 * setContentView, and calls reset from onDestroy. The two methods cover the same fields, so a
 * field added to one must be added to the other.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;

public class GroupInfoActivity$$ViewInjector {
  /**
   * findRequiredView throws, naming the field, when an id is missing from the layout. Each cast
   * assumes the layout uses the matching class, such as EditText for both group_name and edit, and
   * CustomLinear for both switch rows.
   */
  public static void inject(ButterKnife.Finder finder, final com.ixnelin.ixinghui.activity.activitynews.GroupInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
    target.myTitle = (com.ixnelin.ixinghui.view.MyTitle) view;
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    target.head = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.group_head, "field 'group_head'");
    target.group_head = (com.ixnelin.ixinghui.view.HeadView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.group_name, "field 'group_name'");
    target.group_name = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.edit, "field 'edit'");
    target.edit = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.number, "field 'number'");
    target.number = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.yunxu, "field 'yunxu'");
    target.yunxu = (com.ixnelin.ixinghui.view.CustomLinear) view;
    view = finder.findRequiredView(source, R.id.isPublish, "field 'isPublish'");
    target.isPublish = (com.ixnelin.ixinghui.view.CustomLinear) view;
  }

  /**
   * Drops all nine view references when the activity is destroyed.
   */
  public static void reset(com.ixnelin.ixinghui.activity.activitynews.GroupInfoActivity target) {
    target.myTitle = null;
    target.head = null;
    target.group_head = null;
    target.name = null;
    target.group_name = null;
    target.edit = null;
    target.number = null;
    target.yunxu = null;
    target.isPublish = null;
  }
}
