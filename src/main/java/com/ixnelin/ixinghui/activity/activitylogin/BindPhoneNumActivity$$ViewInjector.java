/*
 * Binds the four view fields of BindPhoneNumActivity to views from the given source and clears
 * them again. inject must run after the layout exists, because each lookup searches the source for
 * a required id. reset nulls the same four fields so the activity stops holding its views.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyEditText;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.VervifyCodeButton;

public class BindPhoneNumActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BindPhoneNumActivity target, Object source) {
    View view;
    // The quoted text names the field and appears in the error that findRequiredView raises when
    // the id is absent.
    view = finder.findRequiredView(source, R.id.havaCount, "field 'havaCount'");
    target.havaCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
    target.myTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = (MyEditText) view;
    view = finder.findRequiredView(source, R.id.code, "field 'code'");
    target.code = (VervifyCodeButton) view;
  }

  public static void reset(BindPhoneNumActivity target) {
    target.havaCount = null;
    target.myTitle = null;
    target.phone = null;
    target.code = null;
  }
}
