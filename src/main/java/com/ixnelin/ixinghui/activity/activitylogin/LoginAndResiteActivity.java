/*
 * Welcome screen that offers login or registration. Each creation wipes the stored preferences,
 * sets isFrist_time to true and registers the activity with ActivityManager. The two buttons,
 * bound by ButterKnife, open LoginActivity or RegistActivity and close this screen.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ActivityManager;
import com.ixnelin.ixinghui.utils.MySharedpreferences;

public class LoginAndResiteActivity extends BaseActivity {
    @InjectView(R.id.welcome_login111)
    Button welcome_login;
    @InjectView(R.id.welcome_regist)
    Button welcome_regist;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.inject(this);
        // clearData runs before putOtherBoolean, so the isFrist_time flag is written after the
        // wipe and survives it.
        MySharedpreferences.clearData();
        MySharedpreferences.putOtherBoolean("isFrist_time", true);
        ActivityManager.getInstance().add(this);

        initView();
    }

    private void initView() {
        if (welcome_login != null) {
            welcome_login.setOnClickListener(loginListener);
        }
        if (welcome_regist != null) {
            welcome_regist.setOnClickListener(registListener);
        }
    }

    private View.OnClickListener loginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(LoginAndResiteActivity.this, LoginActivity.class));
            // Finishing this screen means pressing back on the next screen does not return here.
            finish();
        }
    };
    private View.OnClickListener registListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(LoginAndResiteActivity.this, RegistActivity.class));
            finish();
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife-bound buttons; the binding's reset sets both fields to null.
        ButterKnife.reset(this);
    }
}
