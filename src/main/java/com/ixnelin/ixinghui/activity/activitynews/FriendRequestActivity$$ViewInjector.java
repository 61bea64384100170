/*
 * Binds FriendRequestActivity's title bar and text field from the source's views by id, failing
 * with the field's name if a view is missing, while reset clears both references.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyTitle;

public class FriendRequestActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.ixnelin.ixinghui.activity.activitynews.FriendRequestActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
        target.myTitle = (MyTitle) view;
        view = finder.findRequiredView(source, R.id.et, "field 'et'");
        target.et = (EditText) view;
    }

    /**
     * Nulling the fields drops the activity's hold on its destroyed views.
     */
    public static void reset(com.ixnelin.ixinghui.activity.activitynews.FriendRequestActivity target) {
        target.myTitle = null;
        target.et = null;
    }
}
