/*
 * Binds each of the sixteen view fields of PublishTopicActivity to the layout view with the same
 * id, and clears those fields again. inject looks up every id through the finder's required lookup
 * and casts the result straight to the field's declared type. reset sets the same sixteen fields
 * back to null. The activity calls ButterKnife.inject in onCreate and ButterKnife.reset in
 * onDestroy, so the fields hold views only between those two calls.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.CustomLinear;
import com.ixnelin.ixinghui.view.MyTitle;

public class PublishTopicActivity$$ViewInjector {
  /**
   * The one view local is reused for every lookup. Each cast comes straight after its lookup, so a
   * layout view of another type fails at that field's line. The third argument names the field,
   * for the finder's message when the id is absent.
   */
  public static void inject(final ButterKnife.Finder finder, final PublishTopicActivity target, Object source) {
        View view;
    view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
    target.myTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.topic_title, "field 'topic_title'");
    target.topic_title = (EditText) view;
    view = finder.findRequiredView(source, R.id.topic_content, "field 'topic_content'");
    target.topic_content = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = (TextView) view;
    view = finder.findRequiredView(source, R.id.anonymity, "field 'anonymity'");
    // The anonymity row must be declared in the layout as the custom CustomLinear, since the
    // activity later reads its switch from it.
    target.anonymity = (CustomLinear) view;
    view = finder.findRequiredView(source, R.id.rl_key_board, "field 'rl_key_board'");
    target.rl_key_board = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_keyboard, "field 'iv_keyboard'");
    target.iv_keyboard = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo'");
    target.iv_photo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.fl_key_height, "field 'fl_key_height'");
    target.fl_key_height = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ll_phone, "field 'll_phone'");
    target.ll_phone = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.gv_publish_topic, "field 'gv_publish_topic'");
    target.gv_publish_topic = (GridView) view;
    view = finder.findRequiredView(source, R.id.iv_voice, "field 'iv_voice'");
    target.iv_voice = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_yuyin, "field 'rl_yuyin'");
    target.rl_yuyin = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_voice, "field 'img_voice'");
    target.img_voice = (ImageView) view;
  }

  /**
   * Nulls exactly the fields inject set, so the activity no longer holds its views once it is
   * destroyed; the order does not matter.
   */
  public static void reset(PublishTopicActivity target) {
    target.myTitle = null;
    target.tv_title = null;
    target.topic_title = null;
    target.topic_content = null;
    target.tv_content = null;
    target.anonymity = null;
    target.rl_key_board = null;
    target.iv_keyboard = null;
    target.iv_photo = null;
    target.fl_key_height = null;
    target.ll_phone = null;
    target.gv_publish_topic = null;
    target.iv_voice = null;
    target.rl_yuyin = null;
    target.tv = null;
    target.img_voice = null;
  }
}
