/*
 * Fills MyCode's title bar and QR image fields from the R.id.my_title and R.id.code views when
 * ButterKnife.inject runs. Each lookup is required, so a missing view fails with the field name.
 * reset sets both fields back to null.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyTitle;

public class MyCode$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixnelin.ixinghui.activity.activitynews.MyCode target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
    target.myTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.code, "field 'code'");
    target.code = (ImageView) view;
  }

  public static void reset(com.ixnelin.ixinghui.activity.activitynews.MyCode target) {
    target.myTitle = null;
    target.code = null;
  }
}
