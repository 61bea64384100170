/*
 * Copies the three views MyFriendActivity needs from a source into its fields by resource id, and
 * sets them back to null on reset.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MyTitle;

public class MyFriendActivity$$ViewInjector {
    /**
     * findRequiredView fails with the given field description when an id is absent from the
     * source, so a layout that lacks any of these ids stops injection at that view.
     */
    public static void inject(ButterKnife.Finder finder, final MyFriendActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
        target.myTitle = (MyTitle) view;
        view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
        target.listView = (ListView) view;
        view = finder.findRequiredView(source, R.id.friend_empty, "field 'friendEmpty'");
        target.friendEmpty = (EmptyAndNetErr) view;
    }

    /**
     * MyFriendActivity's network callbacks test these null fields to skip view updates after
     * onDestroy.
     */
    public static void reset(MyFriendActivity target) {
        target.myTitle = null;
        target.listView = null;
        target.friendEmpty = null;
    }
}
