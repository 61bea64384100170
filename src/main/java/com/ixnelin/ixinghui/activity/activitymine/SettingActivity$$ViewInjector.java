/*
 * Binds the views of a SettingActivity to its fields through ButterKnife. inject finds each of ten
 * layout ids in source, casts the view to the field's type and stores it in target. reset sets the
 * same ten fields back to null.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.CustomLinear;
import com.ixnelin.ixinghui.view.MyTitle;

public class SettingActivity$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field description if the id is absent from source, so
   * every view here must exist in the layout. Each cast fails if the layout declares a different
   * view type for that id.
   */
  public static void inject(ButterKnife.Finder finder, final SettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
    target.myTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.xiaoxi, "field 'xiaoxi'");
    target.xiaoxi = (CustomLinear) view;
    view = finder.findRequiredView(source, R.id.yinsi, "field 'yinsi'");
    target.yinsi = (CustomLinear) view;
    view = finder.findRequiredView(source, R.id.anquan, "field 'anquan'");
    target.anquan = (CustomLinear) view;
    view = finder.findRequiredView(source, R.id.guanyu, "field 'guanyu'");
    target.guanyu = (CustomLinear) view;
    view = finder.findRequiredView(source, R.id.clear, "field 'clear'");
    target.clear = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_size, "field 'size'");
    target.size = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_exit, "field 'exit'");
    target.exit = (TextView) view;
    view = finder.findRequiredView(source, R.id.weimeng, "field 'weimeng'");
    target.weimeng = (CustomLinear) view;
    view = finder.findRequiredView(source, R.id.suggest, "field 'suggest'");
    target.suggest = (CustomLinear) view;
  }

  /**
   * Only drops the ten injected references; invoice and the other fields of SettingActivity are
   * left as they are.
   */
  public static void reset(SettingActivity target) {
    target.myTitle = null;
    target.xiaoxi = null;
    target.yinsi = null;
    target.anquan = null;
    target.guanyu = null;
    target.clear = null;
    target.size = null;
    target.exit = null;
    target.weimeng = null;
    target.suggest = null;
  }
}
