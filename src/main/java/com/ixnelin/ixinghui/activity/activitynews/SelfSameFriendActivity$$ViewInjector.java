/*
 * Binds the three views of the same-friends screen into the activity's fields, and clears them
 * again. inject is meant to run once the layout is set, and reset runs on teardown so the activity
 * stops holding the views.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MyTitle;

public class SelfSameFriendActivity$$ViewInjector {
    /**
     * Each lookup is required, so a layout lacking one of these ids fails here instead of leaving
     * a null field.
     */
    public static void inject(ButterKnife.Finder finder, final com.ixnelin.ixinghui.activity.activitynews.SelfSameFriendActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
        target.myTitle = (MyTitle) view;
        view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
        target.listView = (ListView) view;
        view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
        target.empty = (EmptyAndNetErr) view;
    }

    public static void reset(com.ixnelin.ixinghui.activity.activitynews.SelfSameFriendActivity target) {
        target.myTitle = null;
        target.listView = null;
        target.empty = null;
    }
}
