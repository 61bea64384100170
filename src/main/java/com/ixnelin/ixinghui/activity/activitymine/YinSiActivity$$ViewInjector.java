/*
 * Binds the title bar and the two privacy rows onto the activity's fields by id. Each lookup is
 * required, so all three ids must exist in the layout before inject runs.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.CustomLinear;
import com.ixnelin.ixinghui.view.MyTitle;

public class YinSiActivity$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final YinSiActivity target, Object source) 
	{
		View view;
		view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
		target.myTitle = (MyTitle) view;
		
		view = finder.findRequiredView(source, R.id.open_friend, "field 'open_friend'");
		target.open_friend = (CustomLinear) view;
		
		view = finder.findRequiredView(source, R.id.black, "field 'black'");
		target.black = (CustomLinear) view;
		
	}
	
	/**
	 * Nulls the three fields that inject filled.
	 */
	public static void reset(YinSiActivity target) {
		
		target.myTitle = null;
		target.open_friend = null;
		target.black = null;
		
	}
}
