/*
 * Binds the six view fields of ChangeMobileActivity to views found by id in source, and clears
 * them again. inject looks up each id through the ButterKnife finder and casts the result to the
 * field's declared type. reset sets the same six fields back to null, which ChangeMobileActivity
 * does from onDestroy through ButterKnife.reset.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.VervifyCodeButton;

public class ChangeMobileActivity$$ViewInjector {
	/**
	 * Every lookup is required: findRequiredView fails with the quoted field description when an
	 * id is missing from the layout, and each cast throws if the layout holds a different view
	 * class at that id.
	 */
	public static void inject(ButterKnife.Finder finder, final com.ixnelin.ixinghui.activity.activitymine.ChangeMobileActivity target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.frame_title_change_mobile, "field 'frameTitleChangeMobile'");
		target.frameTitleChangeMobile = (FrameLayout) view;
		view = finder.findRequiredView(source, R.id.tv_tip_change_mobile, "field 'tvTipChangeMobile'");
		target.tvTipChangeMobile = (TextView) view;
		view = finder.findRequiredView(source, R.id.et_old_pwd_change_mobile, "field 'etOldPwdChangeMobile'");
		target.etOldPwdChangeMobile = (EditText) view;
		view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode'");
		target.tvGetCode = (VervifyCodeButton) view;
		view = finder.findRequiredView(source, R.id.btn_next_change_mobile, "field 'btnNextChangeMobile'");
		target.btnNextChangeMobile = (Button) view;
		view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
		target.et_code = (EditText) view;
	}

	/**
	 * Nulls every field that inject set, dropping the activity's references to its views.
	 */
	public static void reset(com.ixnelin.ixinghui.activity.activitymine.ChangeMobileActivity target) {
		target.frameTitleChangeMobile = null;
		target.tvTipChangeMobile = null;
		target.etOldPwdChangeMobile = null;
		target.tvGetCode = null;
		target.btnNextChangeMobile = null;
		target.et_code = null;
	}
}
