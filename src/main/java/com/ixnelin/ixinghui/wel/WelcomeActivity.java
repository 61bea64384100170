/*
 * Shows a three-page image guide in a ViewPager, one WelcomeFragment per drawable, with an enter
 * button meant for the last page. Clicking enter stores the isSecond flag, then goOn picks the
 * next screen from the stored login flags, registers the JPush alias and finishes. Personal login
 * is checked before enterprise login, and anyone with neither goes to the login chooser.
 */
package com.ixnelin.ixinghui.wel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitylogin.ChooseLoginActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterprisemodeMainActivity;
import com.ixnelin.ixinghui.utils.GetUrl;
import com.ixnelin.ixinghui.utils.MySharedpreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 引导页。第一次启动时由BootActivity打开，最后一页点击进入后写入isSecond，以后启动不再显示。
 */
public class WelcomeActivity extends FragmentActivity {
    /**
     * One page per drawable; the array order is the page order.
     */
    private int[] imgIds = {R.drawable.welcome_1, R.drawable.welcome_2, R.drawable.welcome_3};
    /**
     * Built once in onCreate; the adapter hands out these same instances and never creates new
     * ones.
     */
    private List<WelcomeFragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private TextView enter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wel_guide);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        enter = (TextView) findViewById(R.id.enter);
        for (int i = 0; i < imgIds.length; i++) {
            WelcomeFragment fragment = new WelcomeFragment();
            fragment.setImgId(imgIds[i]);
            fragments.add(fragment);
        }
        // getCount follows the fragment list, so adding a drawable to imgIds adds a page with no
        // other change.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // onPageSelected runs only on page changes, so the enter button's state before the first
        // swipe comes from the layout.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 只有最后一页显示进入按钮
                enter.setVisibility(position == fragments.size() - 1 ? View.VISIBLE : View.GONE);
            }
        });
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before goOn, which finishes this activity, so the flag is stored
                // whichever screen follows.
                MySharedpreferences.putOtherBoolean("isSecond", true);
                goOn();
            }
        });
    }

    /**
     * 与BootActivity相同的跳转
     */
    private void goOn() {
        // Checked before the enterprise flag, so if both flags are set the personal home screen
        // wins.
        if (MySharedpreferences.getOtherBoolean("isLogin")) {
            String userId = MySharedpreferences.getString("userId");
            String token = MySharedpreferences.getString("token");
            // UserHelper gets the id and token only when both are non-empty; otherwise it keeps
            // whatever it held.
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
                UserHelper.getHelper().setUserId(userId);
                UserHelper.getHelper().setToken(token);
            }
            // Personal users get a "C"-prefixed alias, enterprise users a "B"-prefixed one below;
            // the result callback ignores the outcome.
            JPushInterface.setAliasAndTags(MyApp.context, "C" + userId, GetUrl.getJPushSetTags(), new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {

                }
            });
            // null is passed where push data would go, because no notification opened this screen.
            MainActivity.startMainActivityWithPush(this, null);
        } else if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
            JPushInterface.setAliasAndTags(MyApp.context, "B" + MySharedpreferences.getString("userId"), GetUrl.getJPushSetTags(), new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {

                }
            });
            EnterprisemodeMainActivity.startMainActivityWithPush(this, null);
        } else {
            ChooseLoginActivity.startChooseActivityWithPush(this, null);
        }
        // Finishing here removes the guide from the back stack on every branch.
        finish();
    }
}
