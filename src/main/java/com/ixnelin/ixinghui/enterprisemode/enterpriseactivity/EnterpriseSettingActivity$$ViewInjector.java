/*
 * Binds the settings screen's views for ButterKnife. inject looks up each view in source by
 * resource id, casts it to the type of the matching field and stores it on
 * EnterpriseSettingActivity; reset sets the same nine fields back to null. The activity calls
 * inject from onCreate after setContentView, so the layout must already contain every id used
 * here.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.CustomLinear;
import com.ixnelin.ixinghui.view.MyTitle;

public class EnterpriseSettingActivity$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, which throws when the id is absent from source;
     * the string names the field for that error. A view of a different class fails at the cast
     * that follows.
     */
    public static void inject(ButterKnife.Finder finder, final EnterpriseSettingActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
        target.myTitle = (MyTitle) view;
        view = finder.findRequiredView(source, R.id.xiaoxi, "field 'xiaoxi'");
        target.xiaoxi = (CustomLinear) view;
        view = finder.findRequiredView(source, R.id.yinsi, "field 'yinsi'");
        target.yinsi = (CustomLinear) view;
        view = finder.findRequiredView(source, R.id.anquan, "field 'anquan'");
        target.anquan = (CustomLinear) view;
        view = finder.findRequiredView(source, R.id.guanyu, "field 'guanyu'");
        target.guanyu = (CustomLinear) view;
        view = finder.findRequiredView(source, R.id.clear, "field 'clear'");
        target.clear = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.tv_size, "field 'size'");
        target.size = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_exit, "field 'exit'");
        target.exit = (TextView) view;
        view = finder.findRequiredView(source, R.id.suggest, "field 'suggest'");
        target.suggest = (CustomLinear) view;
    }

    /**
     * Clears every field that inject assigned, so the activity no longer holds references to the
     * views.
     */
    public static void reset(EnterpriseSettingActivity target) {
        target.myTitle = null;
        target.xiaoxi = null;
        target.yinsi = null;
        target.anquan = null;
        target.guanyu = null;
        target.clear = null;
        target.size = null;
        target.exit = null;
        target.suggest = null;
    }
}
