/*
 * Shows a screen whose one action, tapping youkeloginImg, logs the current user out and opens
 * EnterprisemodeMainActivity. The logout request goes first, and only a successful response clears
 * stored preferences, the user helper, ActivityManager's records and the push alias and tags, in
 * that order, before the next screen starts. A failed request changes nothing locally and shows a
 * network toast.
 */
package com.ixnelin.ixinghui.activity.activityhome;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ActivityManager;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterprisemodeMainActivity;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.HashSet;
import java.util.Set;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class SwitchToBYoukeLoginActivity extends BaseActivity {


    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.youkelogin_img)
    ImageView youkeloginImg;
    @InjectView(R.id.whole_layout)
    LinearLayout wholeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switchtob_youke_login);
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        myTitle.setTitleName("");
        myTitle.setBack(this);
        youkeloginImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitC();
            }
        });
    }

    private void exitC() {
        MineRequest.getInstance().logout("",new MDBaseResponseCallBack<BaseResponse>(){

            @Override
            public void onError(Exception ex) {
                Toast.makeText(SwitchToBYoukeLoginActivity.this,"退出登录失败，请检查网络",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(BaseResponse response) {
                // Wipes both the MySharedpreferences store and the userInfo preferences file;
                // commit writes synchronously, so the cleared state is saved before the next
                // screen reads it.
                MySharedpreferences.clearData();
                SharedPreferences sp =getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                sp.edit().clear().commit();
                UserHelper.getHelper().setLogin(false);
                UserHelper.getHelper().setToken("");
                UserHelper.getHelper().clearHelper();
                ActivityManager.getInstance().clearAll();
                // isLogin is written after clearData, so it reads as an explicit false rather than
                // a missing key.
                MySharedpreferences.putOtherBoolean("isLogin",false);
                // Setting an empty alias and an empty tag set stops push messages aimed at the
                // previous user from reaching this device; the result callback ignores the
                // outcome.
                JPushInterface.setAliasAndTags(MyApp.context, "", new HashSet<String>(), new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {

                    }
                });

                // finish runs after the main screen is started, so back from there does not return
                // to this screen.
                Intent intent = new Intent(SwitchToBYoukeLoginActivity.this, EnterprisemodeMainActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }
}
