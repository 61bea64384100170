/*
 * Binds the three views of the notification screen onto the activity's fields by id, and clears
 * them again. findRequiredView fails when an id is missing from the inflated layout, so inject
 * must run after the layout is set.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.CustomLinear;
import com.ixnelin.ixinghui.view.MyTitle;

public class XiaoXiTongZhiActivity$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final XiaoXiTongZhiActivity target, Object source) 
	{
		View view;
		view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
		target.myTitle = (MyTitle) view;
		
		view = finder.findRequiredView(source, R.id.xinxiaoxi, "field 'xinxiaoxi'");
		target.xinxiaoxi = (CustomLinear) view;
		
		view = finder.findRequiredView(source, R.id.friendrequest, "field 'friendrequest'");
		target.friendrequest = (CustomLinear) view;
		
	}
	
	/**
	 * Nulls each field that inject filled, so the activity no longer holds the views.
	 */
	public static void reset(XiaoXiTongZhiActivity target) {
		
		target.myTitle = null;
		target.xinxiaoxi = null;
		target.friendrequest = null;
		
	}
}
