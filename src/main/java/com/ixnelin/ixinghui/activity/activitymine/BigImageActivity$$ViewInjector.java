/*
 * Binds BigImageActivity's views. It finds img_big and my_title in source, stores them in the
 * target's fields, and sends clicks on the image to touchImg. reset sets both fields back to null.
 * The description string given to findRequiredView names the field or method when a required view
 * is missing.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;

public class BigImageActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final BigImageActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_big, "field 'imgBig' and method 'touchImg'");
        target.imgBig = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.touchImg(p0);
                    }
                });
        target.myTitle = (FrameLayout) finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
    }

    public static void reset(BigImageActivity target) {
        target.imgBig = null;
        target.myTitle = null;
    }
}
