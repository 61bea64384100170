/*
 * Binds the views of PersonHomeActivity's layout to its fields and wires its single click handler,
 * then clears those fields again. inject looks up each id through the Finder in source, casts the
 * view to the field's type and stores it on target. reset sets the same fields back to null.
 * ButterKnife.inject and ButterKnife.reset, called from the activity's onCreate and onDestroy,
 * reach these two methods, so inject must run only after setContentView has built the layout.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.StretchyTextView;

public class PersonHomeActivity$$ViewInjector
{
    /**
     * Every lookup is required: findRequiredView fails with the quoted description when source has
     * no view with that id, so a layout missing any of these ids stops injection at that point.
     * The casts are checked only at runtime, so a view of another class under one of these ids
     * throws ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final PersonHomeActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
        target.myTitle = (MyTitle) view;
        view = finder.findRequiredView(source, R.id.head, "field 'head'");
        target.head = (HeadView) view;
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = (TextView) view;
        view = finder.findRequiredView(source, R.id.company, "field 'company'");
        target.company = (TextView) view;
        view = finder.findRequiredView(source, R.id.job, "field 'job'");
        target.job = (TextView) view;
        view = finder.findRequiredView(source, R.id.business, "field 'business'");
        target.business = (TextView) view;
        view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
        target.phone = (TextView) view;
        view = finder.findRequiredView(source, R.id.address, "field 'address'");
        target.address = (TextView) view;
        view = finder.findRequiredView(source, R.id.bt_attention, "field 'bt_attention'");
        target.bt_attention = (Button) view;
        view = finder.findRequiredView(source, R.id.desp, "field 'desp'");
        target.desp = (StretchyTextView) view;
        view = finder.findRequiredView(source, R.id.fen_si, "field 'fen_si'");
        target.fen_si = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.tv_fan, "field 'tv_fan'");
        target.tv_fan = (TextView) view;
        view = finder.findRequiredView(source, R.id.focus, "field 'focus'");
        target.focus = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.tv_focus, "field 'tv_focus'");
        target.tv_focus = (TextView) view;
        view = finder.findRequiredView(source, R.id.friend, "field 'friend'");
        target.friend = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.line_friend, "field 'line_friend'");
        // line_friend is stored as a plain View with no cast, so any view class under that id is
        // accepted.
        target.line_friend = view;
        view = finder.findRequiredView(source, R.id.tv_friend, "field 'tv_friend'");
        target.tv_friend = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_same_friend, "field 'tv_same_friend'");
        target.tv_same_friend = (TextView) view;
        view = finder.findRequiredView(source, R.id.his_dynamic, "field 'his_dynamic'");
        target.his_dynamic = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.my_dynamic, "field 'my_dynamic'");
        target.my_dynamic = (TextView) view;
        view = finder.findRequiredView(source, R.id.his_topic, "field 'his_topic'");
        target.his_topic = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.my_topic, "field 'my_topic'");
        target.my_topic = (TextView) view;
        view = finder.findRequiredView(source, R.id.his_field, "field 'his_field'");
        target.his_field = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.my_field, "field 'my_field'");
        target.my_field = (TextView) view;
        // The id tv_expert_field is stored in the field my_expertField; the two names differ, so
        // renaming either one needs the other side kept in step.
        view = finder.findRequiredView(source, R.id.tv_expert_field, "field 'my_expertField'");
        target.my_expertField = (TextView) view;
        view = finder.findRequiredView(source, R.id.bt_chat, "field 'bt_chat'");
        target.bt_chat = (Button) view;
        // rl_expert_field is bound to no field, only to a listener. The listener hands the clicked
        // view to onViewClick, which switches on its id.
        view = finder.findRequiredView(source, R.id.rl_expert_field, "method 'onViewClick'");
        view.setOnClickListener(
                new android.view.View.OnClickListener()
                {
                    public void onClick(
                            android.view.View p0
                    )
                    {
                        target.onViewClick(p0);
                    }
                });
    }

    /**
     * Nulls every field that inject set, so callbacks that finish after onDestroy find null views
     * instead of a destroyed layout. The click listener on rl_expert_field is left in place.
     */
    public static void reset(PersonHomeActivity target)
    {
        target.myTitle = null;
        target.head = null;
        target.name = null;
        target.company = null;
        target.job = null;
        target.business = null;
        target.phone = null;
        target.address = null;
        target.bt_attention = null;
        target.desp = null;
        target.fen_si = null;
        target.tv_fan = null;
        target.focus = null;
        target.tv_focus = null;
        target.friend = null;
        target.line_friend = null;
        target.tv_friend = null;
        target.tv_same_friend = null;
        target.his_dynamic = null;
        target.my_dynamic = null;
        target.his_topic = null;
        target.my_topic = null;
        target.his_field = null;
        target.my_field = null;
        target.my_expertField = null;
        target.bt_chat = null;
    }
}
