/*
 * Binds the reply screen's views to the activity's fields by id and routes taps on the keyboard
 * and voice icons to the activity's onClick; reset sets those same fields back to null. inject
 * must run after the layout is set, because every lookup is required and fails when the id is
 * absent from the source.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;

public class ReplyTopicActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.ixnelin.ixinghui.activity.activitytopic.ReplyTopicActivity target, Object source) {
        View view;
        // The quoted text names the field, for the error raised when the view cannot be found.
        view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
        target.myTitle = (com.ixnelin.ixinghui.view.MyTitle) view;
        view = finder.findRequiredView(source, R.id.et_replay, "field 'etReplay'");
        target.etReplay = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.keybord, "field 'keybord' and method 'onClick'");
        target.keybord = (android.widget.ImageView) view;
        // Both icons call the same onClick, which tells them apart by view id.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.voice, "field 'voice' and method 'onClick'");
        target.voice = (android.widget.ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = (android.widget.FrameLayout) view;
        // The cb_sys field is bound to the id cb_sys_dy, so the field name and the id name differ.
        view = finder.findRequiredView(source, R.id.cb_sys_dy, "field 'cb_sys'");
        target.cb_sys = (android.widget.CheckBox) view;
        view = finder.findRequiredView(source, R.id.cb_an, "field 'cb_an'");
        target.cb_an = (android.widget.CheckBox) view;
    }

    /**
     * Nulls every field that inject set; the click listeners stay attached to the views
     * themselves.
     */
    public static void reset(com.ixnelin.ixinghui.activity.activitytopic.ReplyTopicActivity target) {
        target.myTitle = null;
        target.etReplay = null;
        target.keybord = null;
        target.voice = null;
        target.content = null;
        target.cb_sys = null;
        target.cb_an = null;
    }
}
