/*
 * Binds the group info screen's six views to the activity's fields by id, and clears those fields
 * again. inject must run after the layout is set, because every lookup is required.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MySwitch;
import com.ixnelin.ixinghui.view.MyTitle;

public class GroupZhiLiaoActivity$$ViewInjector {
  /**
   * Looks up each id in source and casts it to the field's declared type. A missing view makes
   * findRequiredView fail, and the error names the field from the quoted description string.
   */
  public static void inject(ButterKnife.Finder finder, final GroupZhiLiaoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
    target.myTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    target.head = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (EditText) view;
    view = finder.findRequiredView(source, R.id.desp, "field 'desp'");
    target.desp = (EditText) view;
    view = finder.findRequiredView(source, R.id.my_switch, "field 'mySwitch'");
    target.mySwitch = (MySwitch) view;
    view = finder.findRequiredView(source, R.id.number, "field 'number'");
    target.number = (TextView) view;
  }

  /**
   * Nulls every bound field so the activity holds no view references after it is torn down.
   */
  public static void reset(GroupZhiLiaoActivity target) {
    target.myTitle = null;
    target.head = null;
    target.name = null;
    target.desp = null;
    target.mySwitch = null;
    target.number = null;
  }
}
