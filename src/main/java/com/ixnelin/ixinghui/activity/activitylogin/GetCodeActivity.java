/*
 * Screen where the user enters a phone number and requests a verification code, either to reset a
 * password or, when the QY extra is 1, to bind a phone number. It reads PhoneNum and QY from the
 * starting intent. It prefills the phone field when a number is given and sets the title and the
 * login link to match the mode. The code button is tied to the phone field's EditText and to
 * codebtListener; on success it passes the phone number, the button's code ID and QY to
 * ResetPassWordSucceseActivity. Umeng events are logged when the screen opens, when a code
 * succeeds and when the login link is tapped.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyEditText;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.VervifyCodeButton;

public class GetCodeActivity extends BaseActivity {

    private TextView havaCount;
    private VervifyCodeButton code;
    private MyEditText phone;
    private MyTitle myTitle;
    private LinearLayout activityreset;
    private String PhoneNum;
    private String PhonePassWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(GetCodeActivity.this,"X1_1");
        setContentView(R.layout.activity_reset_pass_for_code);

        havaCount = (TextView) findViewById(R.id.havaCount);
        code = (VervifyCodeButton) findViewById(R.id.code);
        phone = (MyEditText) findViewById(R.id.phone);
        myTitle = (MyTitle) findViewById(R.id.my_title);
        activityreset = (LinearLayout) findViewById(R.id.activity_reset);

        setViewBackgroundColor(activityreset);

        PhoneNum= getIntent().getStringExtra("PhoneNum");
        PhonePassWord= getIntent().getStringExtra("PhonePassWord");
        // QY defaults to 0, so a caller that does not pass it gets the reset-password mode. In
        // bind mode the link to the login screen is hidden.
        if (getIntent().getIntExtra("QY",0)==1){
            havaCount.setVisibility(View.GONE);
            myTitle.setTitleName("绑定手机号");
        }else {
            myTitle.setTitleName(getResources().getString(R.string.reset_password));
        }
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        myTitle.setBack(this);

        phone.setType(2);
        phone.setVisibleShow(View.GONE);
        phone.setLength(11);

        // Hands the button the phone EditText and codebtListener; the listener's onSuccess is what
        // moves on to the next screen.
        code.getVertifyCode(phone.getEt(), codebtListener);
        code.setBack(R.drawable.shape_react_yellow_no_click,R.drawable.shape_react_yellow_no_click,R.drawable.shape_react_yellow);
        if (TextUtils.isEmpty(PhoneNum)){
            phone.setHint(getResources().getString(R.string.in_phone));
        }else {
            phone.getEt().setText(""+PhoneNum);
            // With a prefilled number, the button starts with shape_react_yellow, the third
            // drawable given to setBack above.
            code.setBackgroundResource(R.drawable.shape_react_yellow);
        }
        havaCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GetCodeActivity.this, LoginActivity.class));
                MobclickAgent.onEvent(GetCodeActivity.this,"S_3");
            }
        });
    }

    private VervifyCodeButton.VertifyListener codebtListener = new VervifyCodeButton.VertifyListener() {
        @Override
        public void onPrepare() {
        }

        @Override
        public void onSuccess(String codeid) {
            MobclickAgent.onEvent(GetCodeActivity.this,"X1_2");
            Intent intent = new Intent(GetCodeActivity.this, ResetPassWordSucceseActivity.class);
            intent.putExtra("PhoneNum", phone.getEt().getText().toString());
            intent.putExtra("codeId", code.getCodeId());
            intent.putExtra("QY",getIntent().getIntExtra("QY",0));
            startActivity(intent);
        }

        @Override
        public void onError() {
        }

    };
}
