/*
 * Binds RegistActivity's four annotated view fields. inject looks up each view by id in source
 * through the finder and casts it to the field's type, and reset sets the same four fields back to
 * null.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyEditText;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.VervifyCodeButton;

public class RegistActivity$$ViewInjector {
  /**
   * The description string passed to findRequiredView names the field, so a view missing from the
   * layout is reported against it.
   */
  public static void inject(ButterKnife.Finder finder, final RegistActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.havaCount, "field 'havaCount'");
    target.havaCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
    target.myTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = (MyEditText) view;
    view = finder.findRequiredView(source, R.id.code, "field 'code'");
    target.code = (VervifyCodeButton) view;
  }

  public static void reset(RegistActivity target) {
    target.havaCount = null;
    target.myTitle = null;
    target.phone = null;
    target.code = null;
  }
}
