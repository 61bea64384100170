/*
 * Binds the activity's layout views to its fields by resource id, and clears them again. inject
 * looks up each of the twelve views in turn, casts it to the field's declared type and stores it
 * on the target. reset sets the same twelve fields back to null.
 */
package com.ixnelin.ixinghui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyGridView;
import com.ixnelin.ixinghui.view.MySwitch;
import com.ixnelin.ixinghui.view.MyTitle;

public class GroupChatDetailsActivity$$ViewInjector {
  /**
   * findRequiredView fails with an error that names the quoted field when the id is absent from
   * source, so every one of these views must exist in the layout. A view of a different class
   * fails at the cast that follows.
   */
  public static void inject(ButterKnife.Finder finder, final GroupChatDetailsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
    target.myTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridView'");
    target.gridView = (MyGridView) view;
    view = finder.findRequiredView(source, R.id.group_all, "field 'goup_all'");
    target.goup_all = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_all, "field 'tv_all'");
    target.tv_all = (TextView) view;
    view = finder.findRequiredView(source, R.id.group_zhi, "field 'group_zhi'");
    target.group_zhi = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.group_neng, "field 'group_neng'");
    target.group_neng = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.new_news, "field 'new_news'");
    target.new_news = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.zd, "field 'zd'");
    target.zd = (MySwitch) view;
    view = finder.findRequiredView(source, R.id.xxx, "field 'xxx'");
    target.xxx = (MySwitch) view;
    view = finder.findRequiredView(source, R.id.zhi_ding, "field 'zhi_ding'");
    target.zhi_ding = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rang_group, "field 'rang_group'");
    target.rang_group = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.exit, "field 'exit'");
    target.exit = (TextView) view;
  }

  /**
   * Drops the activity's references to its views, so after this call any of these fields reads as
   * null until inject runs again.
   */
  public static void reset(GroupChatDetailsActivity target) {
    target.myTitle = null;
    target.gridView = null;
    target.goup_all = null;
    target.tv_all = null;
    target.group_zhi = null;
    target.group_neng = null;
    target.new_news = null;
    target.zd = null;
    target.xxx = null;
    target.zhi_ding = null;
    target.rang_group = null;
    target.exit = null;
  }
}
