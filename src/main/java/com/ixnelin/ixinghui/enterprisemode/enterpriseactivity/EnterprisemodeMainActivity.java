package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ActivityManager;
import com.ixnelin.ixinghui.enterprisemode.fragment.EnterpriseHomeHasLoginFragment;
import com.ixnelin.ixinghui.enterprisemode.fragment.EnterpriseHomeNoLoginFragment;
import com.ixnelin.ixinghui.enterprisemode.fragment.EnterpriseLessonFragment;
import com.ixnelin.ixinghui.enterprisemode.fragment.EnterpriseMineFragment;
import com.ixnelin.ixinghui.event.UnReadNoticeEvent;
import com.ixnelin.ixinghui.event.UpdateUnReadEvent;
import com.ixnelin.ixinghui.request.request.EnterpriseRequest;
import com.ixnelin.ixinghui.response.enterprise_response.UnReadMsgCountResponse;
import com.ixnelin.ixinghui.utils.MySharedpreferences;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * 企业版主页：首页(未登录/已登录两种)、全部课程、我的三个标签
 */
public class EnterprisemodeMainActivity extends BaseActivity implements View.OnClickListener {
    public static final String KEY_EXTRAS = "extras";
    private TextView home, lesson, mine;
    private TextView mineDots;
    private Fragment homeFragment;
    private List<Fragment> fragments = new ArrayList<>();
    private TextView[] tabs;
    private long clickTime = 0;

    public static void startMainActivityWithPush(Context context, String extras) {
        Intent intent = new Intent();
        intent.setClass(context, EnterprisemodeMainActivity.class);
        intent.putExtra(KEY_EXTRAS, extras);
        // 可能从广播接收器里打开
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprisemode_main);
        // 第一次onResume时取未读消息数
        MySharedpreferences.putBoolean("isUpdateUnReadMsgCountB", true);
        home = (TextView) findViewById(R.id.tab_home);
        lesson = (TextView) findViewById(R.id.tab_lesson);
        mine = (TextView) findViewById(R.id.tab_mine);
        mineDots = (TextView) findViewById(R.id.mine_dots);
        tabs = new TextView[]{home, lesson, mine};
        home.setOnClickListener(this);
        lesson.setOnClickListener(this);
        mine.setOnClickListener(this);
        initFragments();
        if (ActivityManager.getInstance().getListSize() > 0) {
            ActivityManager.getInstance().clear();
        }
        ActivityManager.getInstance().add(this);
        EventBus.getDefault().register(this);
        processPush(getIntent());
    }

    private void initFragments() {
        if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
            homeFragment = new EnterpriseHomeHasLoginFragment();
        } else {
            homeFragment = new EnterpriseHomeNoLoginFragment();
        }
        fragments.add(homeFragment);
        fragments.add(new EnterpriseLessonFragment());
        fragments.add(new EnterpriseMineFragment());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        String[] tags = {"home", "lesson", "mine"};
        for (int i = 0; i < fragments.size(); i++) {
            transaction.add(R.id.frame, fragments.get(i), tags[i]);
            if (i != 0) {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_home:
                showFragment(0);
                // 回到首页时刷新订单数量
                if (homeFragment instanceof EnterpriseHomeNoLoginFragment) {
                    ((EnterpriseHomeNoLoginFragment) homeFragment).requestOrderAmount();
                } else {
                    ((EnterpriseHomeHasLoginFragment) homeFragment).requestOrderAmount();
                }
                break;
            case R.id.tab_lesson:
                showFragment(1);
                break;
            case R.id.tab_mine:
                showFragment(2);
                break;
            default:
                break;
        }
    }

    private void showFragment(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
        selectTab(index);
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(i == index ? Color.parseColor("#FFB400") : Color.parseColor("#666666"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MySharedpreferences.getOtherBoolean("isQYLogin")
                && MySharedpreferences.getBoolean("isUpdateUnReadMsgCountB")) {
            getUnReadMsgCount();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        processPush(intent);
    }

    /**
     * 推送打开时进入消息记录
     */
    private void processPush(Intent intent) {
        String extras = intent.getStringExtra(KEY_EXTRAS);
        if (!TextUtils.isEmpty(extras)) {
            startActivity(new Intent(this, QYXiaoXiActivity.class));
        }
    }

    //获取未读消息数量
    private void getUnReadMsgCount() {
        EnterpriseRequest.getInstance().getUnReadMessageCount(2, new MDBaseResponseCallBack<UnReadMsgCountResponse>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(UnReadMsgCountResponse response) {
                MySharedpreferences.putBoolean("isUpdateUnReadMsgCountB", false);
                MySharedpreferences.putString("unReadCountB", String.valueOf(response.unReadMessageCount));
                EventBus.getDefault().post(new UnReadNoticeEvent());
                updataMine(response.unReadMessageCount > 0);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GetUnReadMsgCountEvent(UpdateUnReadEvent event) {
        if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
            getUnReadMsgCount();
        }
    }

    /**
     * 我的标签上的红点
     */
    public void updataMine(boolean isShow) {
        mineDots.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - clickTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次后退键退出程序", Toast.LENGTH_SHORT).show();
                clickTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
