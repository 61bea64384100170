/*
 * Settings screen for enterprise mode. onCreate inflates the layout, binds views through
 * ButterKnife, then labels them and wires clicks in initView. The rows labelled with
 * R.string.anquan, R.string.guanyu and 帮助中心 open SafetyActivity, GuanYuActivity and
 * SuggestActivity, and the yinsi row opens BlackActivity. Clearing the cache and logging out first
 * show a MineDialog, and its confirm listener does the work. Both dialogs are kept in the shared
 * deletsDialog field, and every confirm and cancel listener dismisses through it.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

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
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ActivityManager;
import com.ixnelin.ixinghui.activity.activitylogin.ChooseLoginActivity;
import com.ixnelin.ixinghui.activity.activitymine.BlackActivity;
import com.ixnelin.ixinghui.activity.activitymine.GuanYuActivity;
import com.ixnelin.ixinghui.activity.activitymine.SafetyActivity;
import com.ixnelin.ixinghui.activity.activitymine.SuggestActivity;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.utils.CacheUtil;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.CustomLinear;
import com.ixnelin.ixinghui.view.MineDialog;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.HashSet;
import java.util.Set;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class EnterpriseSettingActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.xiaoxi) CustomLinear xiaoxi;
    @InjectView(R.id.yinsi) CustomLinear yinsi;
    @InjectView(R.id.anquan) CustomLinear anquan;
    @InjectView(R.id.guanyu) CustomLinear guanyu;
    @InjectView(R.id.clear) RelativeLayout clear;
    @InjectView(R.id.tv_size) TextView size;
    @InjectView(R.id.tv_exit) TextView exit;
    @InjectView(R.id.suggest) CustomLinear suggest;
    private AlertView mAlertView;

    /**
     * Confirm action of the clear-cache dialog. It passes the app cache directory path to
     * CacheUtil.deleteFolderFile, then recomputes the size label so it shows the new total before
     * the dialog closes.
     */
    private View.OnClickListener cacheListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CacheUtil.deleteFolderFile( getCacheDir().getAbsolutePath(),true);
            setCache();
            if (deletsDialog != null) {
                deletsDialog.dismiss();
            }
        }
    };
    /**
     * Confirm action of the logout dialog. The wait indicator starts before the request and is
     * stopped on both the error and the success path, so any new branch must also call
     * stopWaitByios.
     */
    private View.OnClickListener exitListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startWaitByios();
            if (deletsDialog != null) {
                deletsDialog.dismiss();
            }
            MyApp.jumpDetail = "0";
            MineRequest.getInstance().logout("", new MDBaseResponseCallBack<BaseResponse>() {
                @Override
                public void onError(Exception e) {
                    stopWaitByios();
                    Toast.makeText(EnterpriseSettingActivity.this,"退出登录失败，请检查网络",Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onResponse(BaseResponse response) {
                    MySharedpreferences.putOtherBoolean("isLogin",false);
                    MySharedpreferences.putOtherBoolean("isQYLogin",false);
                    MySharedpreferences.clearData();
                    SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
                    sp.edit().clear().commit();
                    stopWaitByios();
                    ActivityManager.getInstance().clearAll();
                    startActivity(new Intent(EnterpriseSettingActivity.this,ChooseLoginActivity.class));

                    // Passes an empty alias and an empty tag set to JPush. The result callback
                    // ignores the outcome.
                    JPushInterface.setAliasAndTags(MyApp.context,"", new HashSet<String>(), new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                        }
                    });

                    finish();
                }
            });
        }
    };
    /**
     * The yinsi row uses this listener instead of the activity's onClick, so it has no case in the
     * switch.
     */
    private View.OnClickListener blackListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(EnterpriseSettingActivity.this,BlackActivity.class));
        }
    };
    /**
     * Holds the most recently created confirmation dialog, and the cache and exit listeners
     * dismiss through it. It stays null until the first clear or exit tap, which is why those
     * listeners check for null.
     */
    MineDialog deletsDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_setting);
        ButterKnife.inject(this);
        initView();
    }



    /**
     * Called once from onCreate after ButterKnife.inject, because every field used here is set by
     * that call. It ends with setCache so the size label is filled when the screen first appears.
     */
    private void initView() {
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.setting));
        xiaoxi.setTV(getResources().getString(R.string.xiaoxi));
        yinsi.setTV(getResources().getString(R.string.black));
        yinsi.setOnClickListener(blackListener);
        anquan.setTV(getResources().getString(R.string.anquan));
        guanyu.setTV(getResources().getString(R.string.guanyu));
        suggest.setTV("帮助中心");

        xiaoxi.setOnClickListener(this);
        anquan.setOnClickListener(this);
        guanyu.setOnClickListener(this);
        clear.setOnClickListener(this);
        exit.setOnClickListener(this);
        suggest.setOnClickListener(this);

        setViewBackgroundColor(clear);
        setViewBackgroundColor(exit);
        setCache();
    }

    /**
     * Puts CacheUtil's size string for the app cache directory into the size label. If an
     * exception is thrown, it is printed and the label keeps its previous text.
     */
    private void setCache() {
        try {


            size.setText(CacheUtil.getCacheSize(getCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles clicks from the views registered with this in initView, chosen by view id. The clear
     * and exit cases build a new MineDialog on every tap. Each dialog gets a cancel listener that
     * only dismisses and the matching confirm listener defined above.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.anquan:
                startActivity(new Intent(this, SafetyActivity.class));
                break;
            case R.id.suggest:
                startActivity(new Intent(this, SuggestActivity.class));
                break;
            case R.id.clear:
                deletsDialog = new MineDialog(this,"清除缓存","你确定要清除缓存？",new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        deletsDialog.dismiss();
                    }
                },cacheListener);
                deletsDialog.show();
                break;
            case R.id.guanyu:
                startActivity(new Intent(this,GuanYuActivity.class));
                break;
            case R.id.tv_exit:

                deletsDialog = new MineDialog(this,"退出登录","你确定要退出登录么？",new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        deletsDialog.dismiss();
                    }
                },exitListener);
                deletsDialog.show();
                break;
        }
    }

}
