/*
 * Binds the three views that ResetPassWordActivity reads into its fields, and reset clears those
 * fields again; inject has to run after the activity's layout has been set.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyEditText;
import com.ixnelin.ixinghui.view.MyTitle;

public class ResetPassWordActivity$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field name in its message when the id is not found in
   * source, so a renamed or removed layout id shows up here.
   */
  public static void inject(ButterKnife.Finder finder, final com.ixnelin.ixinghui.activity.activitylogin.ResetPassWordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
    target.myTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = (MyEditText) view;
    view = finder.findRequiredView(source, R.id.commit, "field 'commit'");
    target.commit = (TextView) view;
  }

  public static void reset(com.ixnelin.ixinghui.activity.activitylogin.ResetPassWordActivity target) {
    target.myTitle = null;
    target.phone = null;
    target.commit = null;
  }
}
