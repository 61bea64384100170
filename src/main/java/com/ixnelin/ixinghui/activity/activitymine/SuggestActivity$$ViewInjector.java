/*
 * Binds SuggestActivity's three annotated view fields. inject looks each id up through the finder
 * and casts the view to the field's type, and reset sets the same three fields back to null so the
 * activity no longer holds those views.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyTitle;

public class SuggestActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixnelin.ixinghui.activity.activitymine.SuggestActivity target, Object source) {
    View view;
    // The quoted text names the field in the finder's error when the id is missing.
    view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
    target.myTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.et, "field 'et'");
    target.et = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_suggest, "field 'tv_suggest'");
    target.tv_suggest = (TextView) view;
  }

  public static void reset(com.ixnelin.ixinghui.activity.activitymine.SuggestActivity target) {
    target.myTitle = null;
    target.et = null;
    target.tv_suggest = null;
  }
}
