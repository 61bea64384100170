/*
 * Binds the six view fields that LoginActivity marks with @InjectView to views looked up by
 * resource id, and clears them again. inject must run before those fields are used, and reset
 * nulls each one.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyEditText;
import com.ixnelin.ixinghui.view.MyTitle;

public class LoginActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which fails with the given field description if an
   * id is absent. Each view found is then cast to the field's declared type.
   */
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
    target.myTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = (MyEditText) view;
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = (MyEditText) view;
    view = finder.findRequiredView(source, R.id.login, "field 'login'");
    target.login = (TextView) view;
    view = finder.findRequiredView(source, R.id.forget, "field 'forget'");
    target.forget = (TextView) view;
    view = finder.findRequiredView(source, R.id.regist_phone, "field 'regist_phone'");
    target.regist_phone = (TextView) view;
  }

  /**
   * Sets back to null exactly the six fields that inject assigns.
   */
  public static void reset(LoginActivity target) {
    target.myTitle = null;
    target.phone = null;
    target.password = null;
    target.login = null;
    target.forget = null;
    target.regist_phone = null;
  }
}
