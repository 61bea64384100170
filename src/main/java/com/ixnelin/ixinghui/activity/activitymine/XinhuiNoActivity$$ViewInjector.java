/*
 * Binds the title bar and the id input field onto the activity's fields. The lookups are required,
 * so both ids must exist in the inflated layout.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyTitle;

public class XinhuiNoActivity$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final XinhuiNoActivity target, Object source) 
	{
		View view;
		view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
		target.myTitle = (MyTitle) view;
		
		view = finder.findRequiredView(source, R.id.ixinghui, "field 'ixinghui'");
		target.ixinghui = (EditText) view;
		
	}
	
	/**
	 * Nulls both fields. onDestroy calls this through ButterKnife.reset.
	 */
	public static void reset(XinhuiNoActivity target) {
		
		target.myTitle = null;
		target.ixinghui = null;
		
	}
}
