/*
 * Binds the title and four setting rows of the message reminder screen onto the activity's fields
 * by id. Each lookup is required, so all five ids must exist in the inflated layout before inject
 * runs. reset drops every reference again.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.CustomLinear;
import com.ixnelin.ixinghui.view.MyTitle;

public class XiaoxiTiXingActivity$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final XiaoxiTiXingActivity target, Object source) 
	{
		View view;
		view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
		target.myTitle = (MyTitle) view;
		
		view = finder.findRequiredView(source, R.id.xiaoxi, "field 'xiaoxi'");
		target.xiaoxi = (CustomLinear) view;
		
		view = finder.findRequiredView(source, R.id.video, "field 'video'");
		target.video = (CustomLinear) view;
		
		view = finder.findRequiredView(source, R.id.zhendong, "field 'zhendong'");
		target.zhendong = (CustomLinear) view;
		
		view = finder.findRequiredView(source, R.id.wurao, "field 'wurao'");
		target.wurao = (CustomLinear) view;
		
	}
	
	/**
	 * Nulls all five fields that inject filled.
	 */
	public static void reset(XiaoxiTiXingActivity target) {
		
		target.myTitle = null;
		target.xiaoxi = null;
		target.video = null;
		target.zhendong = null;
		target.wurao = null;
		
	}
}
