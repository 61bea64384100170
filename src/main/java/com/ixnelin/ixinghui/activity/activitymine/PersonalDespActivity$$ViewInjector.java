/*
 * Binds the three annotated view fields of PersonalDespActivity. inject looks up each id through
 * the ButterKnife finder, which fails and reports the quoted field name if a required view is
 * missing, and reset sets the same three fields back to null.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyTitle;

public class PersonalDespActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PersonalDespActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
        target.myTitle = (MyTitle) (view);
        view = finder.findRequiredView(source, R.id.et, "field 'et2'");
        target.et2 = (EditText) (view);
        view = finder.findRequiredView(source, R.id.tv_suggest, "field 'tv_suggest'");
        target.tv_suggest = (TextView) (view);
    }

    public static void reset(PersonalDespActivity target) {
        target.myTitle = null;
        target.et2 = null;
        target.tv_suggest = null;
    }
}
