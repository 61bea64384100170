/*
 * ButterKnife binding for LoginAndResiteActivity: inject looks up welcome_regist and
 * welcome_login111 in source and assigns them to the activity's two button fields, and reset
 * clears them again.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;

public  class LoginAndResiteActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.ixnelin.ixinghui.activity.activitylogin.LoginAndResiteActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.welcome_regist, "field 'welcome_regist'");
        target.welcome_regist = (Button) view;
        view = finder.findRequiredView(source, R.id.welcome_login111, "field 'welcome_login'");
        target.welcome_login = (Button) view;
    }

    /**
     * Nulls both fields so the activity stops holding its views after onDestroy.
     */
    public static void reset(com.ixnelin.ixinghui.activity.activitylogin.LoginAndResiteActivity target) {
        target.welcome_regist = null;
        target.welcome_login = null;
    }
}
