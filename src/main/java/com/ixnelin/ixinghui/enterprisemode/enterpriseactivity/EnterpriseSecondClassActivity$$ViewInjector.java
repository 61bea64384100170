/*
 * Connects the four view fields of EnterpriseSecondClassActivity to views looked up by id in a
 * source, and reset clears them to null again.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class EnterpriseSecondClassActivity$$ViewInjector {
  /**
   * findRequiredView throws when an id is absent, so each of these views must exist in the layout.
   * xian is stored as a plain View with no cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterpriseSecondClassActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'myTitle'");
    target.myTitle = (com.ixnelin.ixinghui.view.MyTitle) view;
    view = finder.findRequiredView(source, R.id.xian, "field 'xian'");
    target.xian = view;
    view = finder.findRequiredView(source, R.id.ptrlv_day_classes, "field 'ptrlvDayClasses'");
    target.ptrlvDayClasses = (com.ixnelin.ixinghui.view.PullToRelashLayout) view;
    view = finder.findRequiredView(source, R.id.statusView, "field 'statusView'");
    target.statusView = (com.ixnelin.ixinghui.view.EmptyAndNetErr) view;
  }

  public static void reset(com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterpriseSecondClassActivity target) {
    target.myTitle = null;
    target.xian = null;
    target.ptrlvDayClasses = null;
    target.statusView = null;
  }
}
