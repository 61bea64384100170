/*
 * Binds and clears the six view fields of ChangePWDActivity. inject looks up each id in source
 * through the ButterKnife finder and casts the view to the field's type; reset sets each of those
 * fields back to null.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.VervifyCodeButton;

public class ChangePWDActivity$$ViewInjector {
	/**
	 * findRequiredView fails with the quoted field description when an id is missing, and a view
	 * of a different class at an id makes the cast throw ClassCastException.
	 */
	public static void inject(ButterKnife.Finder finder, final com.ixnelin.ixinghui.activity.activitymine.ChangePWDActivity target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
		target.myTitle = (MyTitle) view;
		view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
		target.phone = (EditText) view;
		view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
		target.et_code = (EditText) view;
		view = finder.findRequiredView(source, R.id.code, "field 'code'");
		target.code = (VervifyCodeButton) view;
		view = finder.findRequiredView(source, R.id.pwd, "field 'pwd'");
		target.pwd = (EditText) view;
		// target.finish is the field holding the button and is separate from the activity's
		// finish() method.
		view = finder.findRequiredView(source, R.id.finish, "field 'finish'");
		target.finish = (Button) view;
	}

	public static void reset(com.ixnelin.ixinghui.activity.activitymine.ChangePWDActivity target) {
		target.myTitle = null;
		target.phone = null;
		target.et_code = null;
		target.code = null;
		target.pwd = null;
		target.finish = null;
	}
}
