/*
 * Binds BlackActivity's title, pull-to-refresh list and empty view from source to its fields.
 * reset sets all three back to null, which the activity's callbacks detect by checking listView.
 * findRequiredView's description string names the field when a required view is missing.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MyTitle;

public class BlackActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, BlackActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
        target.myTitle = (MyTitle) view;
        view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
        target.listView = (PullToRefreshListView) view;
        view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
        target.empty = (EmptyAndNetErr) view;
    }

    public static void reset(BlackActivity target) {
        target.myTitle = null;
        target.listView = null;
        target.empty = null;
    }
}
