/*
 * Binds the two switch rows of SettingFragment by id from an inflated view and clears them again;
 * inject casts each found view to CustomLinear, and reset nulls both fields once the fragment's
 * view is gone.
 */
package com.ixnelin.ixinghui.activity.activitytopic.keyboardfragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;

public class SettingFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixnelin.ixinghui.activity.activitytopic.keyboardfragment.SettingFragment target, Object source) {
    View view;
    // findRequiredView fails with this description in its message if the id is absent from the
    // view.
    view = finder.findRequiredView(source, R.id.hidename, "field 'hidename'");
    target.hidename = (com.ixnelin.ixinghui.view.CustomLinear) view;
    view = finder.findRequiredView(source, R.id.sync, "field 'sync'");
    target.sync = (com.ixnelin.ixinghui.view.CustomLinear) view;
  }

  public static void reset(com.ixnelin.ixinghui.activity.activitytopic.keyboardfragment.SettingFragment target) {
    target.hidename = null;
    target.sync = null;
  }
}
