/*
 * Binds the three injected views of MyDynamicActivity by resource id through the ButterKnife
 * finder and casts each to its field type; reset nulls the same fields again.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MyTitle;

public class MyDynamicActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final MyDynamicActivity target, Object source) {
        View view;
        // The description string is what findRequiredView reports if the id is missing from the
        // layout.
        view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
        target.myTitle = (MyTitle) view;

        view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
        target.listView = (PullToRefreshListView) view;

        view = finder.findRequiredView(source, R.id.dynamic_empty, "field 'dynamicEmpty'");
        target.dynamicEmpty = (EmptyAndNetErr) view;
    }

    /**
     * Clears exactly the fields inject sets, so the activity keeps no view references after
     * unbinding.
     */
    public static void reset(MyDynamicActivity target) {
        target.myTitle = null;
        target.listView = null;
        target.dynamicEmpty = null;
    }
}
