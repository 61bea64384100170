/*
 * Binds the views of ArenaAnswerDetailActivity to its fields by resource id and sends clicks on
 * the head image and the status icon to the activity's onClick. inject must run after the content
 * view is set, because each lookup is required. reset later clears the same twelve fields so the
 * activity no longer holds those views.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MyTitle;

public class ArenaAnswerDetailActivity$$ViewInjector {
  /**
   * Looks up each view in source through the finder, casts it to the field's type and stores it on
   * target. The text passed with each lookup names the field for the error raised when that id is
   * missing.
   */
  public static void inject(ButterKnife.Finder finder, final ArenaAnswerDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.tv_notify, "field 'tvNotify'");
    target.tvNotify = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onClick'");
    target.imgHead = (HeadView) view;
    // Both click listeners pass the clicked view on unchanged, so onClick must tell the head and
    // the status icon apart by view id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.job, "field 'job'");
    target.job = (TextView) view;
    view = finder.findRequiredView(source, R.id.status, "field 'status' and method 'onClick'");
    target.status = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.count, "field 'count'");
    target.count = (TextView) view;
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = (TextView) view;
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.parent, "field 'parent'");
    target.parent = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.anonmity, "field 'anonymity'");
    target.anonymity = (TextView) view;
    view = finder.findRequiredView(source, R.id.no_anonymity, "field 'no_anonymity'");
    target.no_anonymity = (RelativeLayout) view;
  }

  /**
   * Sets back to null exactly the fields that inject filled. Listeners already attached to those
   * views stay on them.
   */
  public static void reset(ArenaAnswerDetailActivity target) {
    target.title = null;
    target.tvNotify = null;
    target.imgHead = null;
    target.tvName = null;
    target.job = null;
    target.status = null;
    target.count = null;
    target.desc = null;
    target.top = null;
    target.parent = null;
    target.anonymity = null;
    target.no_anonymity = null;
  }
}
