/*
 * Splash screen that clears this app's notifications, waits briefly (or until the skip label is
 * tapped) and then opens the next screen, forwarding the launch intent's "extras" string. The
 * delay is chosen in onCreate and runs as one delayed message to the handler, which does the
 * routing. That routing sends a first launch to WelcomeActivity; otherwise it checks stored login
 * flags in a fixed order. The skip listener repeats the login routing and cancels the pending
 * message, so only one route runs. onDestroy cancels that message too.
 */
package com.ixnelin.ixinghui.wel;

import android.animation.ObjectAnimator;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.github.zackratos.ultimatebar.UltimateBar;
import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitylogin.ChooseLoginActivity;
import com.ixnelin.ixinghui.bean.LauchAds;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterprisemodeMainActivity;
import com.ixnelin.ixinghui.utils.AdPreference;
import com.ixnelin.ixinghui.utils.GetUrl;
import com.ixnelin.ixinghui.utils.LoadUtil;
import com.ixnelin.ixinghui.utils.MySharedpreferences;

import java.util.List;
import java.util.Set;

public class BootActivity extends FragmentActivity {
    boolean isFirst_time;
    ImageView img;
    TextView jump;
    ImageView ads;
    private String productId;
    private String jumpType;
    private String articleId;
    private String topicId;
    private ObjectAnimator objectAnimator;
    private List<LauchAds> bannerList;
    private int delader;
    /**
     * 是否是第一次点击跳过
     */
    private boolean isFirstClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boot);
        clearNotification();
        isFirst_time = MySharedpreferences.getOtherBoolean("isFrist_time");
        img = (ImageView) findViewById(R.id.mImageView);
        ads = (ImageView) findViewById(R.id.ads);
        jump = (TextView) findViewById(R.id.jump);
        // Skip tap routes by the login flags alone, without checking the first-launch flag the
        // handler uses.
        jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks a second tap made before finish() takes effect, so the next screen is not
                // started twice.
                if (isFirstClick) {
                    isFirstClick = false;
                    skip = true;
                    // Drops the queued delayed message so the handler cannot route a second time
                    // after this tap.
                    handler.removeCallbacksAndMessages(null);
                    if (MySharedpreferences.getOtherBoolean("isLogin")) {
                        String userId = MySharedpreferences.getString("userId");
                        String token = MySharedpreferences.getString("token");
                        // The helper gets the stored id and token only when both are non-empty;
                        // otherwise it keeps what it already holds.
                        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
                            UserHelper.getHelper().setUserId(userId);
                            UserHelper.getHelper().setToken(token);
                        }
                        // Registers the push alias "C" plus the stored user id, with tags from
                        // GetUrl; the callback ignores the result.
                        JPushInterface.setAliasAndTags(MyApp.context, "C" + MySharedpreferences.getString("userId"), GetUrl.getJPushSetTags(), new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {

                            }
                        });
                        MainActivity.startMainActivityWithPush(BootActivity.this, getIntent().getStringExtra("extras"));
                    } else if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
                        // Enterprise login uses the "B" alias prefix and does not pass the token
                        // to UserHelper.
                        JPushInterface.setAliasAndTags(MyApp.context, "B" + MySharedpreferences.getString("userId"), GetUrl.getJPushSetTags(), new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {

                            }
                        });
                        EnterprisemodeMainActivity.startMainActivityWithPush(BootActivity.this, getIntent().getStringExtra("extras"));
                    } else {
                        ChooseLoginActivity.startChooseActivityWithPush(BootActivity.this, getIntent().getStringExtra("extras"));
                    }
                    // Closes the splash so Back from the next screen does not return here.
                    finish();
                }


            }
        });
        // Picks the splash delay: 3000 ms when the ad is enabled and its cached bitmap loads, 1000
        // ms when it is enabled but no bitmap is found, and 800 ms when the ad is off.
        if (AdPreference.getInstance().isShow()) {
            // Any exception here is swallowed. If it is thrown before a message is queued, the
            // skip label shown just below is the only way forward.
            try {
                jump.setVisibility(View.VISIBLE);
                // Looks up the cached ad bitmap by the value stored under "ads_lauch".
                Bitmap bitmap = LoadUtil.get(MySharedpreferences.getString("ads_lauch"));
                Log.e("TAG", "onCreate: bitmapbitmap " + bitmap);
                if (bitmap != null) {
                    img.setImageBitmap(bitmap);
                    handler.sendEmptyMessageDelayed(1, 3000);
                } else {
                    // Without an ad image there is nothing to skip, so the label is hidden.
                    jump.setVisibility(View.GONE);
                    handler.sendEmptyMessageDelayed(1, 1000);
                }

            } catch (Exception e) {

            }
        } else {
            jump.setVisibility(View.GONE);
            handler.sendEmptyMessageDelayed(1, 800);

        }

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    private boolean skip;
    /**
     * Reacts to any message the same way, whatever its what value; only the message sent in
     * onCreate reaches it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean isLogin = MySharedpreferences.getOtherBoolean("isLogin");
            boolean isSecond = MySharedpreferences.getOtherBoolean("isSecond");
            // A false "isSecond" flag marks the first launch, which goes to the welcome screen
            // whatever the login state.
            if (isSecond == false) { // false 是第一次进入 true 是后续进入
                Intent in = new Intent(BootActivity.this, WelcomeActivity.class);
                startActivity(in);
                finish();
            } else {
                Log.e("TAG", "handleMessage: " + MySharedpreferences.getOtherBoolean("isLogin") + "--" + MySharedpreferences.getOtherBoolean("isQYLogin"));
                // Checks the same order as the skip path: personal login first, then enterprise
                // login, then the login chooser.
                if (MySharedpreferences.getOtherBoolean("isLogin")) {
                    String userId = MySharedpreferences.getString("userId");
                    String token = MySharedpreferences.getString("token");
                    if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
                        UserHelper.getHelper().setUserId(userId);
                        UserHelper.getHelper().setToken(token);
                    }

                    JPushInterface.setAliasAndTags(MyApp.context, "C" + userId, GetUrl.getJPushSetTags(), new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {

                        }
                    });
                    MainActivity.startMainActivityWithPush(BootActivity.this, getIntent().getStringExtra("extras"));
                    finish();
                } else if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
                    String userId = MySharedpreferences.getString("userId");
                    JPushInterface.setAliasAndTags(MyApp.context, "B" + userId, GetUrl.getJPushSetTags(), new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {

                        }
                    });
                    EnterprisemodeMainActivity.startMainActivityWithPush(BootActivity.this, getIntent().getStringExtra("extras"));
                    finish();
                } else {
                    ChooseLoginActivity.startChooseActivityWithPush(BootActivity.this, getIntent().getStringExtra("extras"));
                    finish();
                }
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending routing message from starting a screen after this activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 清除推送通知
     */
    private void clearNotification() {
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted.
        notificationManager.cancelAll();
    }

    /**
     * 隐藏导航栏，全屏沉浸模式
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied each time the window regains focus, so the navigation bar is hidden again once
        // focus returns.
        if (hasFocus) {
            UltimateBar.newHideBuilder()
                    .applyNav(true)
                    .build(BootActivity.this)
                    .apply();
        }
    }


}
