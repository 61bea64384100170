/*
 * Binds and clears the five view fields of ChangeNewPhoneActivity. inject finds each id in source
 * through the ButterKnife finder and casts the view to the field's type, and reset nulls the same
 * five fields.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.VervifyCodeButton;

public class ChangeNewPhoneActivity$$ViewInjector {
	/**
	 * findRequiredView fails with the quoted description if an id is absent from the layout, and a
	 * view of another class at an id makes its cast throw.
	 */
	public static void inject(ButterKnife.Finder finder, final com.ixnelin.ixinghui.activity.activitymine.ChangeNewPhoneActivity target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
		target.myTitle = (MyTitle) view;
		view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
		target.phone = (EditText) view;
		view = finder.findRequiredView(source, R.id.code, "field 'code'");
		target.code = (VervifyCodeButton) view;
		view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
		target.et_code = (EditText) view;
		view = finder.findRequiredView(source, R.id.next, "field 'next'");
		target.next = (Button) view;
	}

	public static void reset(com.ixnelin.ixinghui.activity.activitymine.ChangeNewPhoneActivity target) {
		target.myTitle = null;
		target.phone = null;
		target.code = null;
		target.et_code = null;
		target.next = null;
	}
}
