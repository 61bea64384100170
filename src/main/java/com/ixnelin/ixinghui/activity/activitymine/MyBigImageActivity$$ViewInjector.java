/*
 * Binds MyBigImageActivity's title bar and image view to their fields by id through ButterKnife's
 * finder, and clears both again on reset.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyTitle;

public class MyBigImageActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, MyBigImageActivity target, Object source) {
        View view;
        // A required view throws here if the id is missing from the layout, rather than leaving
        // the field null.
        view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
        target.myTitle = (MyTitle) view;
        view = finder.findRequiredView(source, R.id.img, "field 'img'");
        target.img = (ImageView) view;
    }

    /**
     * Called by ButterKnife.reset in the activity's onDestroy so the destroyed activity no longer
     * holds its views.
     */
    public static void reset(MyBigImageActivity target) {
        target.myTitle = null;
        target.img = null;
    }
}
