/*
 * Fills the six view fields of SwitchToCBindPhoneNumActivity from their resource ids and clears
 * them again. inject uses findRequiredView, which fails with the quoted field name if a view is
 * missing from the layout. reset nulls exactly the same six fields.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyTitle;

public class SwitchToCBindPhoneNumActivity$$ViewInjector {
  /**
   * Reached through ButterKnife.inject(this) in the activity's onCreate, after setContentView, so
   * the ids resolve against that layout.
   */
  public static void inject(ButterKnife.Finder finder, final SwitchToCBindPhoneNumActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phoneNumEd, "field 'phoneNumEd'");
    target.phoneNumEd = (EditText) view;
    view = finder.findRequiredView(source, R.id.codeNumEd, "field 'codeNumEd'");
    target.codeNumEd = (EditText) view;
    view = finder.findRequiredView(source, R.id.commit, "field 'commit'");
    target.commit = (TextView) view;
    view = finder.findRequiredView(source, R.id.school_intro_tv, "field 'schoolIntroTv'");
    target.schoolIntroTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
    target.myTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.re_get_code, "field 'reGetCode'");
    target.reGetCode = (TextView) view;
  }

  /**
   * Has to list the same fields as inject so that no bound view reference survives.
   */
  public static void reset(SwitchToCBindPhoneNumActivity target) {
    target.phoneNumEd = null;
    target.codeNumEd = null;
    target.commit = null;
    target.schoolIntroTv = null;
    target.myTitle = null;
    target.reGetCode = null;
  }
}
