/*
 * Registration entry screen: the user enters a phone number and requests a verification code
 * through the code button. On success the screen moves to CodeRegistucceseActivity, carrying the
 * number and the code id. A separate link opens LoginActivity.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.umeng.analytics.MobclickAgent;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyEditText;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.VervifyCodeButton;

public class RegistActivity extends BaseActivity {
	private LinearLayout activityreset;
	@InjectView(R.id.havaCount)
	TextView havaCount;
	@InjectView(R.id.my_title)
	MyTitle myTitle;
	@InjectView(R.id.phone)
	MyEditText phone;
	@InjectView(R.id.code)
	VervifyCodeButton code;
	private String PhoneNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pass_for_code);
		activityreset = (LinearLayout) findViewById(R.id.activity_reset);
		setViewBackgroundColor(activityreset);
		// Injection must follow setContentView, because it looks the fields up in the inflated
		// layout. It must also come before initView, which uses those fields.
		ButterKnife.inject(this);
		
		initView();
		
		havaCount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RegistActivity.this, LoginActivity.class));
				MobclickAgent.onEvent(RegistActivity.this, "Z_3");
			}
		});
	}
	/** 初始化*/
	private void initView() {
		myTitle.setBack(this);
		myTitle.setTitleName("注册");
		// A phone number passed in by the caller is prefilled, and the code button switches to the
		// yellow background right away; otherwise only a hint is shown.
		PhoneNum = getIntent().getStringExtra("PhoneNum");
		phone.setType(2);// 左边手机类型
		phone.setVisibleShow(View.GONE);
		phone.setLength(11);
		// codebtListener is already assigned here, because instance field initializers run at
		// construction, before onCreate.
		code.getVertifyCode(phone.getEt(),codebtListener, true);
		code.setBack(R.drawable.shape_react_yellow_no_click,R.drawable.shape_react_yellow_no_click,R.drawable.shape_react_yellow);
		if(TextUtils.isEmpty(PhoneNum)){
        	phone.setHint(getResources().getString(R.string.in_phone));

        }else{
        	phone.getEt().setText(""+PhoneNum);
           	code.setBackgroundResource(R.drawable.shape_react_yellow);
        	
        }
	}
	/**
	 * Only onSuccess acts. It reads the phone text at success time, so it passes whatever the
	 * field holds at that moment, together with the button's code id.
	 */
	private VervifyCodeButton.VertifyListener codebtListener = new VervifyCodeButton.VertifyListener() {

		@Override
		public void onSuccess(String codeid) {
			MobclickAgent.onEvent(RegistActivity.this, "Z_2");
			Intent i = new Intent(RegistActivity.this, CodeRegistucceseActivity.class);
			i.putExtra("PhoneNum", phone.getEt().getText().toString());
			i.putExtra("codeId", code.getCodeId());
			startActivity(i);
			
		}

		@Override
		public void onPrepare() {
		}

		@Override
		public void onError() {
			
		}
	};
	

}
