/*
 * Binds the nine view fields of PublishArenaActivity to their layout ids and clears them again.
 * inject looks up each id through the finder in source, casts the view and stores it; reset sets
 * the same nine fields to null, after which the activity must not touch them.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyTitle;

public class PublishArenaActivity$$ViewInjector {
  /**
   * Each cast assumes the id names a view of the field's type; a mismatched layout throws
   * ClassCastException during injection.
   */
  public static void inject(ButterKnife.Finder finder, final PublishArenaActivity target, Object source) {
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
    view = finder.findRequiredView(source, R.id.tv_zheng, "field 'tv_zheng'");
    target.tv_zheng = (TextView) view;
    view = finder.findRequiredView(source, R.id.arena_zheng, "field 'arena_zheng'");
    target.arena_zheng = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_fan, "field 'tv_fan'");
    target.tv_fan = (TextView) view;
    view = finder.findRequiredView(source, R.id.arena_fan, "field 'arena_fan'");
    target.arena_fan = (EditText) view;
  }

  /**
   * This must list every field inject assigns, or a view reference would outlive the reset.
   */
  public static void reset(PublishArenaActivity target) {
    target.myTitle = null;
    target.tv_title = null;
    target.topic_title = null;
    target.topic_content = null;
    target.tv_content = null;
    target.tv_zheng = null;
    target.arena_zheng = null;
    target.tv_fan = null;
    target.arena_fan = null;
  }
}
