/*
 * First step of binding a phone number: the user enters a number and requests a verification code.
 * On success, the screen forwards three things to BindSetPasswordActivity: the number, the "user"
 * list with that number appended, and the code id. onCreate reads the intent extras and injects
 * the views, and only then does initView configure them.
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

import java.util.ArrayList;

public class BindPhoneNumActivity extends BaseActivity {

    @InjectView(R.id.havaCount)
    TextView havaCount;
    private LinearLayout activityreset;
    private String PhoneNum, PhonePassWord;
    @InjectView(R.id.code)
    VervifyCodeButton code;
    @InjectView(R.id.phone)
    MyEditText phone;
    @InjectView(R.id.my_title)
    MyTitle myTitle;
    private ArrayList<String> user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry a "user" string list, because onSuccess appends to it
        // and a missing extra leaves this field null.
        user = getIntent().getStringArrayListExtra("user");
        setContentView(R.layout.activity_reset_pass_for_code);
        activityreset = (LinearLayout) findViewById(R.id.activity_reset);
        setViewBackgroundColor(activityreset);
        PhoneNum = getIntent().getStringExtra("PhoneNum");
        PhonePassWord = getIntent().getStringExtra("PhonePassWord");
        // Injection has to come before initView and the havaCount listener, since both dereference
        // the injected fields.
        ButterKnife.inject(this);
        initView();
        havaCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BindPhoneNumActivity.this, LoginActivity.class));
                MobclickAgent.onEvent(BindPhoneNumActivity.this,"S_3");
            }
        });
    }

    private void initView() {
        myTitle.setBack(this);
        myTitle.setTitleName("绑定手机号");
        phone.setType(2);
        // A non-empty PhoneNum from the intent prefills the input, while null or "" shows the hint
        // instead.
        if (TextUtils.isEmpty(PhoneNum)) {
            phone.setHint(getResources().getString(R.string.in_phone));
        } else {
            phone.getEt().setText("" + PhoneNum);
        }
        phone.setVisibleShow(View.GONE);
        phone.setLength(11);
        // Ties the code button to the phone input, so the code request uses that text and reports
        // back through codebtListener.
        code.getVertifyCode(phone.getEt(),codebtListener);
        code.setBack(R.drawable.shape_react_yellow_no_click,R.drawable.shape_react_yellow_no_click,R.drawable.shape_react_yellow);
    }

    private VervifyCodeButton.VertifyListener codebtListener = new VervifyCodeButton.VertifyListener() {
        @Override
        public void onPrepare() {}

        @Override
        public void onSuccess(String codeid) {
            MobclickAgent.onEvent(BindPhoneNumActivity.this,"S_2");
            // The number is read from the input as it is now rather than from the PhoneNum extra,
            // so if the user edited it, the edited number is the one forwarded.
            user.add(""+phone.getEt().getText().toString());
            Intent intent = new Intent(BindPhoneNumActivity.this, BindSetPasswordActivity.class);
            intent.putExtra("PhoneNum", phone.getEt().getText().toString());
            intent.putStringArrayListExtra("user",user);
            // The code id is taken from the button, not from the codeid argument passed to this
            // callback.
            intent.putExtra("codeId", code.getCodeId());
            startActivity(intent);

        }

        @Override
        public void onError() {}
    };

}
