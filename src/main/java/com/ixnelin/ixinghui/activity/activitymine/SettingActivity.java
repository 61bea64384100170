/*
 * Settings screen that opens other screens, shows and clears the cache size, and logs the user
 * out. onCreate inflates the layout, injects the fields, then initView sets labels and click
 * listeners. One onClick sends most rows to their screens by view id; three of them go through
 * DoViewUtils.isLoginAboutJump. Clearing the cache and logging out first show a MineDialog held in
 * the shared deletsDialog field, and only its confirm button runs cacheListener or exitListener. A
 * successful logout wipes stored login state, clears the activity stack, opens ChooseLoginActivity
 * and finishes this screen.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bigkoo.alertview.AlertView;
import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ActivityManager;
import com.ixnelin.ixinghui.activity.activitylogin.ChooseLoginActivity;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.utils.CacheUtil;
import com.ixnelin.ixinghui.utils.DoViewUtils;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.CustomLinear;
import com.ixnelin.ixinghui.view.MineDialog;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.HashSet;
import java.util.Set;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.xiaoxi)
    CustomLinear xiaoxi;
    @InjectView(R.id.yinsi)
    CustomLinear yinsi;
    @InjectView(R.id.anquan)
    CustomLinear anquan;
    @InjectView(R.id.guanyu)
    CustomLinear guanyu;
    @InjectView(R.id.clear)
    RelativeLayout clear;
    @InjectView(R.id.tv_size)
    TextView size;
    @InjectView(R.id.tv_exit)
    TextView exit;
    @InjectView(R.id.weimeng)
    CustomLinear weimeng;
    @InjectView(R.id.suggest)
    CustomLinear suggest;
    private CustomLinear invoice;

    private AlertView mAlertView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.inject, which looks up the views in the
        // inflated layout. initView comes last because it uses the injected fields, which are
        // still null before inject.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        // invoice has no @InjectView, so it is looked up here by hand.
        invoice = (CustomLinear) findViewById(R.id.invoice);
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.setting));
        xiaoxi.setTV(getResources().getString(R.string.xiaoxi));
        invoice.setTV("开具发票");

        yinsi.setTV(getResources().getString(R.string.black));
        // yinsi gets blackListener instead of this, so tapping it opens BlackActivity rather than
        // running the shared onClick.
        yinsi.setOnClickListener(blackListener);
        anquan.setTV(getResources().getString(R.string.anquan));
        guanyu.setTV(getResources().getString(R.string.guanyu));
        weimeng.setTV("本产品由示例工作室开发");
        suggest.setTV("帮助中心");

        invoice.setOnClickListener(this);
        xiaoxi.setOnClickListener(this);
        anquan.setOnClickListener(this);
        guanyu.setOnClickListener(this);
        clear.setOnClickListener(this);
        exit.setOnClickListener(this);
        weimeng.setOnClickListener(this);
        suggest.setOnClickListener(this);


        setViewBackgroundColor(clear);
        setViewBackgroundColor(exit);
        // The logout button is shown only while the stored "isLogin" flag is true. exitListener
        // sets that flag to false on logout.
        if (MySharedpreferences.getOtherBoolean("isLogin")) {
            exit.setVisibility(View.VISIBLE);
        } else {
            exit.setVisibility(View.GONE);
        }
        setCache();

    }

    /**
     * Writes the size of the app cache directory into the size label. Any exception from CacheUtil
     * is printed and leaves the old text in place. It runs at startup and again after each clear.
     */
    private void setCache() {
        try {
            size.setText(CacheUtil.getCacheSize(getCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Each id here belongs to a view whose listener is
        // this activity.
        switch (v.getId()) {
            case R.id.anquan://安全
                // Hands the intent to DoViewUtils.isLoginAboutJump instead of starting it
                // directly, as the suggest and invoice rows also do.
                DoViewUtils.isLoginAboutJump(new Intent(SettingActivity.this, SafetyActivity.class), this);

                break;
            case R.id.yinsi://隐私
                startActivity(new Intent(SettingActivity.this, YinSiActivity.class));
                break;
            case R.id.xiaoxi://消息通知
                startActivity(new Intent(SettingActivity.this, XiaoxiTiXingActivity.class));

                break;
            case R.id.suggest://帮助中心
                Intent  intetnt = new Intent(this, SuggestActivity.class);
                DoViewUtils.isLoginAboutJump(intetnt,this);

                break;

            case R.id.clear://清除缓存
                // The first listener only dismisses the dialog; cacheListener is the confirm
                // action. The inner listener reads deletsDialog when it is clicked, which is after
                // the assignment here.
                deletsDialog = new MineDialog(this, "清除缓存", "你确定要清除缓存？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deletsDialog.dismiss();
                    }
                }, cacheListener);
                deletsDialog.show();

                break;
            case R.id.guanyu://关于我们
                startActivity(new Intent(SettingActivity.this, GuanYuActivity.class));
                break;
            case R.id.tv_exit://退出登录


                // Same confirm pattern as clearing the cache, but with exitListener. It reuses
                // deletsDialog, so only the latest dialog is held.
                deletsDialog = new MineDialog(this, "退出登录", "你确定要退出登录么？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deletsDialog.dismiss();
                    }
                }, exitListener);
                deletsDialog.show();

                break;
            case R.id.invoice:
                DoViewUtils.isLoginAboutJump(new Intent(SettingActivity.this, InVoiceActivity.class), this);
                break;
            case R.id.weimeng:
                Intent intent = new Intent(this, WebViewActivity.class);
                startActivity(intent);
                break;
        }
    }

    private View.OnClickListener cacheListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // setCache is called after deleting so the label shows the new size. The null check
            // keeps dismiss from failing if no dialog was stored.
            CacheUtil.deleteFolderFile(getCacheDir().getAbsolutePath(), true);
            setCache();
            if (deletsDialog != null) deletsDialog.dismiss();
        }
    };

    private View.OnClickListener exitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The wait indicator is shown before the request and stopped in both callbacks.
            startWaitByios();
            if (deletsDialog != null) deletsDialog.dismiss();
            // On error only a toast is shown, and no local state is touched, so the user stays
            // logged in.
            MineRequest.getInstance().logout("", new MDBaseResponseCallBack<BaseResponse>() {
                @Override
                public void onError(Exception e) {
                    stopWaitByios();
                    Toast.makeText(SettingActivity.this, "退出登录失败，请检查网络", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(BaseResponse response) {
                    // Local state is cleared only after the server accepts the logout:
                    // MySharedpreferences, then the "userInfo" preferences, written synchronously
                    // through commit.
                    MySharedpreferences.clearData();
                    SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                    sp.edit().clear().commit();
                    UserHelper.getHelper().setLogin(false);
                    stopWaitByios();
                    UserHelper.getHelper().setToken("");
                    UserHelper.getHelper().clearHelper();
                    // The activity stack is cleared before the login-choice screen starts, so that
                    // screen is the only one left once this one finishes.
                    ActivityManager.getInstance().clearAll();
                    startActivity(new Intent(SettingActivity.this, ChooseLoginActivity.class));
                    // Written after clearData, so the flag is explicitly false and a later
                    // initView hides the logout button.
                    MySharedpreferences.putOtherBoolean("isLogin", false);
                    // Resets the JPush alias to an empty string and the tags to an empty set. The
                    // result callback ignores the outcome.
                    JPushInterface.setAliasAndTags(MyApp.context, "", new HashSet<String>(), new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {

                        }
                    });
                    finish();
                }
            });
        }
    };
    private View.OnClickListener blackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(SettingActivity.this, BlackActivity.class));
        }
    };

    /**
     * One field shared by both the cache and the logout dialogs, so that their listeners can
     * dismiss whichever dialog is current.
     */
    MineDialog deletsDialog = null;//弹窗

}
