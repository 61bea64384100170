/*
 * Binds and unbinds the four view fields of TestActivity. inject finds each view by its resource
 * id through the finder and casts it to the field's type, such as EditText or CustomTextView.
 * reset sets all four fields back to null, so the activity stops holding those views.
 */
package com.ixnelin.ixinghui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;

public class TestActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.ixnelin.ixinghui.activity.TestActivity target, Object source) {
        View view;
        // The text names the field in the error ButterKnife raises when no view with this id is
        // found.
        view = finder.findRequiredView(source, R.id.onename, "field 'onename'");
        target.onename = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.twoname, "field 'twoname'");
        target.twoname = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
        target.tv = (com.ixnelin.ixinghui.view.CustomTextView) view;
    }

    public static void reset(com.ixnelin.ixinghui.activity.TestActivity target) {
        target.onename = null;
        target.twoname = null;
        target.content = null;
        target.tv = null;
    }
}
