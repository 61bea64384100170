/*
 * Lets the user pick personal login (LoginActivity) or enterprise login (EnterpriseLoginActivity)
 * by tapping one of two images. startChooseActivityWithPush opens the screen from any Context and
 * puts a string under KEY_EXTRAS. Both onCreate and onNewIntent pass the intent that delivered the
 * screen to processPush.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;

/**
 * 登录界面
 *
 */
public class ChooseLoginActivity extends BaseActivity {

    /**
     * Intent extra key that startChooseActivityWithPush writes and processPush reads.
     */
    public static final String KEY_EXTRAS = "extras";

    public static void startChooseActivityWithPush(Context context, String extras) {
        Intent intent = new Intent();
        intent.setClass(context, ChooseLoginActivity.class);
        intent.putExtra(KEY_EXTRAS, extras);
        // FLAG_ACTIVITY_NEW_TASK lets the call work when context is not an Activity, such as an
        // application or service context, where Android otherwise refuses startActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    private LinearLayout activitychooselogin;

    private ImageView personlogin;
    private ImageView companylogin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_login);
        activitychooselogin = (LinearLayout) findViewById(R.id.activity_choose_login);
        personlogin = (ImageView) findViewById(R.id.person_login);
        companylogin = (ImageView) findViewById(R.id.company_login);
        processPush(getIntent());
        personlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChooseLoginActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
        companylogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChooseLoginActivity.this, EnterpriseLoginActivity.class);
                startActivity(intent);
            }
        });
    }


    private void processPush(Intent intent) {
        // Reads the string that startChooseActivityWithPush stored. An intent without that extra
        // yields null, which TextUtils.isEmpty treats as empty.
        final String extras = intent.getStringExtra(KEY_EXTRAS);
        if (TextUtils.isEmpty(extras)) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this newest intent rather
        // than the one that first created the activity.
        setIntent(intent);
        processPush(intent);
    }
}
