/*
 * Binds the title bar, the youkeloginImg image and the whole_layout root of the switch screen to
 * the activity's fields by view id, and nulls them on reset.
 */
package com.ixnelin.ixinghui.activity.activityhome;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyTitle;

public class SwitchToBYoukeLoginActivity$$ViewInjector {
  /**
   * Every view is required, so a layout missing one of these ids fails the injection with a
   * message naming the field.
   */
  public static void inject(ButterKnife.Finder finder, final SwitchToBYoukeLoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
    target.myTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.youkelogin_img, "field 'youkeloginImg'");
    target.youkeloginImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.whole_layout, "field 'wholeLayout'");
    target.wholeLayout = (LinearLayout) view;
  }

  /**
   * Clears the three view references so the activity no longer holds its views.
   */
  public static void reset(SwitchToBYoukeLoginActivity target) {
    target.myTitle = null;
    target.youkeloginImg = null;
    target.wholeLayout = null;
  }
}
