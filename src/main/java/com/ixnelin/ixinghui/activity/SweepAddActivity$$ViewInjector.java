/*
 * Binds the scan-result screen's seven view fields from a source by resource id, and reset clears
 * them again. inject looks up each id through the ButterKnife finder and casts it to the field's
 * type. The description string names the field in the error that findRequiredView raises when a
 * view is missing. reset sets every field back to null so the views are no longer held.
 */
package com.ixnelin.ixinghui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MyTitle;

public class SweepAddActivity$$ViewInjector {
  /**
   * source is the view root the finder searches, here the activity that called
   * ButterKnife.inject(this).
   */
  public static void inject(ButterKnife.Finder finder, final SweepAddActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
    target.myTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    target.head = (HeadView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.job, "field 'job'");
    target.job = (TextView) view;
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = (TextView) view;
    view = finder.findRequiredView(source, R.id.business, "field 'business'");
    target.business = (TextView) view;
    view = finder.findRequiredView(source, R.id.add, "field 'add'");
    target.add = (TextView) view;
  }

  public static void reset(SweepAddActivity target) {
    target.myTitle = null;
    target.head = null;
    target.name = null;
    target.job = null;
    target.address = null;
    target.business = null;
    target.add = null;
  }
}
