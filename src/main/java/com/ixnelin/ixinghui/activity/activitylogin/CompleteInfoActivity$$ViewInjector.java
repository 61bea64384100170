/*
 * Binds the views of CompleteInfoActivity to its fields and clears them again. inject looks up
 * each id through the ButterKnife finder and casts the view to the field's type, and reset nulls
 * the same eight fields. The two lists must be changed together.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyTitle;

import de.hdodenhof.circleimageview.CircleImageView;

public class CompleteInfoActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent from source. Each cast must match the widget
   * declared in the layout; tv_job, for example, must be an EditText there.
   */
  public static void inject(ButterKnife.Finder finder, final CompleteInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
    target.myTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    target.head = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = (EditText) view;
    view = finder.findRequiredView(source, R.id.business, "field 'business'");
    target.business = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_business, "field 'tv_business'");
    target.tv_business = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_company, "field 'et_company'");
    target.et_company = (EditText) view;
    view = finder.findRequiredView(source, R.id.job, "field 'job'");
    target.job = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_job, "field 'tv_job'");
    target.tv_job = (EditText) view;
  }

  public static void reset(CompleteInfoActivity target) {
    target.myTitle = null;
    target.head = null;
    target.et_name = null;
    target.business = null;
    target.tv_business = null;
    target.et_company = null;
    target.job = null;
    target.tv_job = null;
  }
}
