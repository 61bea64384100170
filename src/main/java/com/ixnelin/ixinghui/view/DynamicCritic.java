/*
 * Shows up to three evaluation lines, each in its own CustomTextView, plus a count line built from
 * the full list size. setData hides the whole view for a null or empty list. Otherwise it shows
 * the view and formats each of the first three entries either as "name:content" or as a reply that
 * names both users.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.bean.UserEvaluateDynamic;

import java.util.List;

public class DynamicCritic extends LinearLayout{
	private    CustomTextView one;
	private    CustomTextView two;
	private    CustomTextView three;
	private TextView check;
	/**
	 * Size of the most recent list, not capped at three.
	 */
	private int size ;
	public DynamicCritic(Context context) {
		super(context);
		initView(context);
	}

	public DynamicCritic(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DynamicCritic(Context context, AttributeSet attrs,
						 int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);

	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.dynamic_critic, this, true);
		one=(CustomTextView)view.findViewById(R.id.one);
		two=(CustomTextView)view.findViewById(R.id.two);
		three=(CustomTextView)view.findViewById(R.id.three);
		check=(TextView)view.findViewById(R.id.check);
	}

	public void setData(List<UserEvaluateDynamic> lists) {
		// The visibility is set on every call, so a view hidden by an earlier empty list becomes
		// visible again when data arrives.
		if(lists==null||lists.size()==0){
			setVisibility(GONE);
			return;
		}else{
			setVisibility(VISIBLE);
		}
		size = lists.size();
		// R.string.check is used as a format string with the full size, so five entries show 5
		// even though only three lines are filled.
		check.setText(String.format(getResources().getString(R.string.check) ,size ));
		int length ;
		// Capped at three because there are only three line views. With two entries, the third
		// view keeps whatever text it had before.
		if (lists.size() > 3) {

			length = 3;
		}else{

			length = lists.size();
		}

			for (int i = 0; i < length; i++) {
			// Each index fills its own view. Every entry shown needs a non-null getUser(), while
			// getEvaluationUser() may be null and then selects the one-name format.
			switch (i){
				case 0:
					UserEvaluateDynamic model = lists.get(0);
					if(model.getEvaluationUser()==null){
						one.setTV(model.getUser().getRealName(), null, model.getContent());
					}else{
						one.setTV(model.getUser().getRealName(),model.getEvaluationUser().getName(), model.getContent());
					}
					break;
				case 1:
					UserEvaluateDynamic model1 = lists.get(1);
					if(model1.getEvaluationUser()==null){
						two.setTV(model1.getUser().getRealName(), null, model1.getContent());
					}else{
						two.setTV(model1.getUser().getRealName(),model1.getEvaluationUser().getName(), model1.getContent());
					}
					break;
				case 2:
					UserEvaluateDynamic model2 = lists.get(2);
					if(model2.getEvaluationUser()==null){
						three.setTV(model2.getUser().getRealName(), null, model2.getContent());
					}else {
						three.setTV(model2.getUser().getRealName(),model2.getEvaluationUser().getName(), model2.getContent());
					}
					break;
			}
		}
	}
}
