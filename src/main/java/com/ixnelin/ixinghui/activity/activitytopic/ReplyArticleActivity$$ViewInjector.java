/*
 * Binds each view field of ReplyArticleActivity to its layout id and routes clicks on the keyboard
 * and voice icons to the activity's onClick. reset clears the same fields so the views can be
 * released. inject has to run after the activity's layout is set, because findRequiredView throws
 * for any id it cannot find.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyTitle;

public class ReplyArticleActivity$$ViewInjector {
  /**
   * The description string passed with each lookup names the field, and the method where there is
   * one, that is reported when a required view is absent.
   */
  public static void inject(ButterKnife.Finder finder, final ReplyArticleActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
    target.myTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.et_replay, "field 'etReplay'");
    target.etReplay = (EditText) view;
    view = finder.findRequiredView(source, R.id.keybord, "field 'keybord' and method 'onClick'");
    target.keybord = (ImageView) view;
    // Both click listeners forward to the same target.onClick, which tells the two icons apart by
    // view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.voice, "field 'voice' and method 'onClick'");
    target.voice = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.cb_sys_dy, "field 'cb_sys'");
    target.cb_sys = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.cb_an, "field 'cb_an'");
    target.cb_an = (CheckBox) view;
  }

  /**
   * Nulls exactly the seven fields inject assigns; the click listeners stay attached to the views
   * themselves.
   */
  public static void reset(ReplyArticleActivity target) {
    target.myTitle = null;
    target.etReplay = null;
    target.keybord = null;
    target.voice = null;
    target.content = null;
    target.cb_sys = null;
    target.cb_an = null;
  }
}
