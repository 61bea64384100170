/*
 * Binds the views of TopicAnswerDetailActivity's layout to its fields, routes clicks on four of
 * them to its single onClick, and clears every binding again in reset. inject looks each view up
 * by id through the finder, so the source must already hold the inflated layout when it runs.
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

public class TopicAnswerDetailActivity$$ViewInjector {
  /**
   * Each lookup passes a text naming the field, and the handler where one is bound, for
   * ButterKnife to use in the error it raises when a required view is missing. The casts happen
   * here, so a layout view of another type fails with a ClassCastException on the assignment.
   */
  public static void inject(ButterKnife.Finder finder, final com.ixnelin.ixinghui.activity.activitytopic.TopicAnswerDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.tv_notify, "field 'tvNotify'");
    target.tvNotify = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onClick'");
    target.imgHead = (HeadView) view;
    // img_head, status, thanks and no_help all forward to the same target.onClick, which tells
    // them apart by view id.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.job, "field 'job'");
    target.job = (TextView) view;
    view = finder.findRequiredView(source, R.id.status, "field 'status' and method 'onClick'");
    target.status = (ImageView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.count, "field 'count'");
    target.count = (TextView) view;
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = (TextView) view;
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.thanks, "field 'thanks' and method 'onClick'");
    target.thanks = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.no_help, "field 'noHelp' and method 'onClick'");
    target.noHelp = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.parent, "field 'parent'");
    target.parent = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.thank_tv, "field 'thank_tv'");
    target.thank_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.thank_img, "field 'thank_img'");
    target.thank_img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.unhelp_img, "field 'unhelp_img'");
    target.unhelp_img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.unhelp_tv, "field 'unhelp_tv'");
    target.unhelp_tv = (TextView) view;
    // The id and the field are spelled differently here, so renaming either side must keep this
    // pair in step with the layout.
    view = finder.findRequiredView(source, R.id.anonmity, "field 'anonymity'");
    target.anonymity = (TextView) view;
    view = finder.findRequiredView(source, R.id.no_anonymity, "field 'no_anonymity'");
    target.no_anonymity = (RelativeLayout) view;
  }

  /**
   * Nulls the same eighteen fields that inject assigns. The click listeners already set on the
   * views are left in place.
   */
  public static void reset(com.ixnelin.ixinghui.activity.activitytopic.TopicAnswerDetailActivity target) {
    target.title = null;
    target.tvNotify = null;
    target.imgHead = null;
    target.tvName = null;
    target.job = null;
    target.status = null;
    target.count = null;
    target.desc = null;
    target.top = null;
    target.thanks = null;
    target.noHelp = null;
    target.parent = null;
    target.thank_tv = null;
    target.thank_img = null;
    target.unhelp_img = null;
    target.unhelp_tv = null;
    target.anonymity = null;
    target.no_anonymity = null;
  }
}
