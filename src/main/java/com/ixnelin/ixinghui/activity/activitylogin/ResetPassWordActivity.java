/*
 * Lets a user whose phone number arrives in the PhoneNum intent extra set a new password, then
 * logs in with it and opens MainActivity. onCreate sets the layout, injects the annotated views
 * and calls initView, which sets up the single input and keeps the commit button in step with it
 * through updateRegist. A click checks the text locally and sends the reset request. On success,
 * login() sends the same phone number and password, saves the returned session to
 * MySharedpreferences and UserHelper, and finishes this screen.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.hyphenate.easeui.controller.UserHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.login_response.LoginResponse;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.MyEditText;
import com.ixnelin.ixinghui.view.MyTitle;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.MD5;

public class ResetPassWordActivity extends BaseActivity {

    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.phone)
    MyEditText phone;
    @InjectView(R.id.commit)
    TextView commit;
    private LinearLayout activityreset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "X2_1");
        setContentView(R.layout.activity_reset_pass_word);
        activityreset = (LinearLayout) findViewById(R.id.activity_reset);
        setViewBackgroundColor(activityreset);
        // Must come after setContentView, because the injector looks the views up in the inflated
        // layout, and before initView, which uses the injected fields.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.reset_password));
        phone.setHint(getResources().getString(R.string.in_password));
        phone.setType(1);
        phone.setVisibleShow(0);
        phone.setLength(20);
        phone.setLine(1);
        phone.setVisibleShow(View.GONE);
        phone.setTextListener(phoneListener);
        // Called once here so the button matches the starting (empty) input, and again after each
        // edit through phoneListener.
        updateRegist();
        commit.setOnClickListener(commitListener);
    }

    private MyEditText.ImTextListener phoneListener = new MyEditText.ImTextListener() {
        @Override
        public void afterTextListener() {
            updateRegist();
        }
    };
    private View.OnClickListener commitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(ResetPassWordActivity.this, "X2_2");
            String psw = phone.getEt().getText().toString().trim();
            // The trimmed text must have at least 8 characters: "abc1234" (7) is rejected with a
            // toast, while "abc12345" goes on to the next check.
            if (psw.length() < 8) {
                Toast.makeText(ResetPassWordActivity.this, "密码不能少于8位", Toast.LENGTH_SHORT).show();
                return;
            }
            // A password for which MathUtil.shuzi returns true is refused with a toast before any
            // request is sent.
            if (MathUtil.shuzi(psw)) {
                Toast.makeText(ResetPassWordActivity.this, "密码不能为纯数字", Toast.LENGTH_SHORT).show();
                return;
            }
            // Sends the phone number received from the previous screen together with the new
            // password; only a successful response goes on to login(), and an error just shows a
            // failure toast.
            LoginRequest.getInstance().resetpwdNew(getIntent().getStringExtra("PhoneNum"), phone.getEt().getText().toString().trim(), new MDBaseResponseCallBack<BaseResponse>() {
                @Override
                public void onError(Exception e) {
                    stopWait();
                    Toast.makeText(ResetPassWordActivity.this, "密码修改失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(BaseResponse response) {
                    Toast.makeText(ResetPassWordActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                    login();
                }
            });

        }
    };

    private void login() {
        startWait();
        final String registrationId = UmengRegistrar.getRegistrationId(MyApp.getContext());

        LoginRequest.getInstance().login(getIntent().getStringExtra("PhoneNum"), phone.getEt().getText().toString().trim(), registrationId, new MDBaseResponseCallBack<LoginResponse>() {
            @Override
            public void onError(Exception e) {
                stopWait();
                Toast.makeText(ResetPassWordActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(LoginResponse response) {
                // Marks the session as a normal login, saves the user id and token, and blanks the
                // stored phone and pwd entries.
                MySharedpreferences.putOtherBoolean("isLogin", true);
                MySharedpreferences.putOtherBoolean("isYkLogin", false);
                MySharedpreferences.putString("userId", response.getUser().getUserId());
                MySharedpreferences.putString("token", response.getToken());
                MySharedpreferences.putString("phone", "");
                MySharedpreferences.putString("pwd", "");
                UserHelper.getHelper().setUserId(response.getUser().getUserId());
                UserHelper.getHelper().setPhoneNo(response.getUser().getPhoneNo());
                UserHelper.getHelper().setToken(response.getToken());
                // When the server returns no Hxpwd value (null or empty), the MD5 of the password
                // just typed is stored under Hxpsw; otherwise the server's value is kept.
                if (TextUtils.isEmpty(response.getUser().getHxpwd()) || "".equals(response.getUser().getHxpwd())) {
                    MySharedpreferences.putString("Hxpsw", MD5.md5(phone.getEt().getText().toString().trim()));

                } else {
                    MySharedpreferences.putString("Hxpsw", response.getUser().getHxpwd());
                }
                stopWait();

                UserHelper.getHelper().setLogin(true);
                Intent intent = new Intent(ResetPassWordActivity.this, MainActivity.class);
                startActivity(intent);
                // Removes this screen from the back stack, so pressing back in MainActivity does
                // not return to the password form.
                finish();
            }
        });

    }

    /**
     * Enables the button only when the trimmed input is non-empty: text made only of spaces trims
     * to empty and leaves the button disabled with the no-click background.
     */
    private void updateRegist() {
        if (TextUtils.isEmpty(phone.getEt().getText().toString().trim())) {
            commit.setBackgroundResource(R.drawable.shape_react_yellow_no_click);
            commit.setEnabled(false);
        } else {
            if (phone.getEt().getText().toString().trim().length() > 0) {
                commit.setBackgroundResource(R.drawable.shape_react_yellow);
                commit.setEnabled(true);
            }
        }
    }
}
