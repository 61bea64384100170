/*
 * Loads one course by productId, then fills the header, the buy button and a three-page ViewPager
 * whose fragments read the course back through this activity's getters. request's callback sets
 * course, courseUrl, imgUrl, isShow and outlinePath before initData uses them, so the getters
 * return null until the first successful load. Buying first asks for the balance, then opens
 * CommitPriceActivity for a result; a reported purchase hides the button, reloads the lessons page
 * and posts a BuyEvent. The status view is set to 1 while a request runs, 2 on success and 3 on an
 * error or empty result, and its retry reruns request.
 */
package com.ixnelin.ixinghui.activity.activitydayclasses;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.event.BuyEvent;
import com.ixnelin.ixinghui.modle.UrlKey;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetBalanceResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetCourseResponse;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.ShareBottomDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * 课程详情。先取课程信息，再放入介绍(Fragment1)、课时(Fragment2)、评价(Fragment3)三页；
 * 未购买时底部是订阅按钮(结算台)，课程有大纲图时可查看大纲
 */
public class DayClassesDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the checkout; onActivityResult acts only on results that carry it.
     */
    private static final int REQUEST_BUY = 1;
    private MyTitle myTitle;
    private EmptyAndNetErr statusView;
    private ImageView courseImage;
    private TextView courseTitle;
    private TextView[] tabs;
    private ViewPager viewPager;
    private TextView btBuy;
    private TextView btOutline;
    /**
     * Filled once in initData; the adapter and onActivityResult index it, and index 1 is the
     * Fragment2 lessons page.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private String productId;
    /**
     * True when the isTeacher extra was set or the userId extra equals the signed-in user's id; it
     * is passed to the course request and also counts as owning the course.
     */
    private boolean isTeacher;
    private Course course;
    /**
     * Whether the course counts as owned (paid, or viewed as teacher); when true the buy button is
     * hidden.
     */
    private boolean isShow;
    private String imgUrl;
    private String courseUrl;
    /**
     * First non-empty image URL in the course details, or null; it decides whether the outline
     * button shows and is what OutlineActivity receives.
     */
    private String outlinePath;

    /**
     * userId是课程老师的id，是自己的课时按老师身份请求
     */
    public static void startSelf(Context context, String productId, String userId) {
        Intent intent = new Intent(context, DayClassesDetailActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * For callers that already know the viewer's role; no userId extra is set, so only this flag
     * decides isTeacher.
     */
    public static void startSelf(Context context, String productId, boolean isTeacher) {
        Intent intent = new Intent(context, DayClassesDetailActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("isTeacher", isTeacher);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_classes_detail);
        productId = getIntent().getStringExtra("productId");
        String userId = getIntent().getStringExtra("userId");
        // With the userId form the boolean extra is absent and defaults to false, so an empty or
        // missing userId leaves isTeacher false.
        isTeacher = getIntent().getBooleanExtra("isTeacher", false)
                || (!TextUtils.isEmpty(userId) && userId.equals(UserHelper.getHelper().getUserId()));

        myTitle = (MyTitle) findViewById(R.id.my_title);
        statusView = (EmptyAndNetErr) findViewById(R.id.statusView);
        courseImage = (ImageView) findViewById(R.id.course_image);
        courseTitle = (TextView) findViewById(R.id.course_title);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        btBuy = (TextView) findViewById(R.id.bt_buy);
        btOutline = (TextView) findViewById(R.id.bt_outline);
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_intro), (TextView) findViewById(R.id.tab_lessons),
                (TextView) findViewById(R.id.tab_comments)};

        myTitle.setBack(this);
        myTitle.setTitleName("课程详情");
        // Taps before the course has loaded do nothing, because the share dialog needs the course
        // object.
        myTitle.setRightButton(R.drawable.share2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (course != null) {
                    new ShareBottomDialog(DayClassesDetailActivity.this, R.style.add_dialog, courseUrl, "21", course).show();
                }
            }
        });
        // index is copied into a final local so each anonymous listener keeps its own position;
        // tab i moves the pager to page i.
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
        }
        btBuy.setOnClickListener(this);
        btOutline.setOnClickListener(this);
        statusView.setRequstAgin(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }
        });
        request();
    }

    private void request() {
        // State 1 covers the whole request; each callback replaces it with 2 or 3.
        statusView.setShows(1);
        DayClassesRequest.getInstance().getcourse(productId, new MDBaseResponseCallBack<GetCourseResponse>() {
            @Override
            public void onError(Exception e) {
                statusView.setShows(3);
            }

            @Override
            public void onResponse(GetCourseResponse response) {
                // A response without a course is handled like a network error and returns before
                // any field is assigned, so values from an earlier load stay as they were.
                if (response.getResult() == null) {
                    statusView.setShows(3);
                    return;
                }
                course = response.getResult();
                courseUrl = response.getCourseUrl();
                imgUrl = course.getHeadImage();
                // For example, an unpaid course opened by its own teacher gets isShow true and no
                // buy button.
                isShow = course.isIspay() || isTeacher;
                // 课程详情里第一张图片作为大纲
                outlinePath = null;
                if (response.getCourseDetails() != null) {
                    for (GetCourseResponse.CourseDetailsBean bean : response.getCourseDetails()) {
                        if (!TextUtils.isEmpty(bean.getImageUrl())) {
                            outlinePath = bean.getImageUrl();
                            break;
                        }
                    }
                }
                statusView.setShows(2);
                // initData runs after every successful load, including retries, but builds the
                // pages only the first time.
                initData();
            }
        }, UrlKey.DAYCLASS_DETAIL_KEY, isTeacher);
    }

    private void initData() {
        courseTitle.setText(course.getName());
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(this).load(imgUrl).into(courseImage);
        }
        btOutline.setVisibility(TextUtils.isEmpty(outlinePath) ? View.GONE : View.VISIBLE);
        updateBuy();
        // 三页都要读课程信息，所以课程取到后才放进来
        if (fragments.size() == 0) {
            fragments.add(new Fragment1());
            fragments.add(new Fragment2());
            fragments.add(new Fragment3());
            // A limit of 2 keeps both neighbours of the current page alive, so with three pages
            // none is torn down while swiping.
            viewPager.setOffscreenPageLimit(2);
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
            // Swipes update the tab highlight; a tab click moves the pager, which then reaches
            // this listener as well.
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    selectTab(position);
                }
            });
            // onPageSelected does not fire for the page shown at start, so the first tab is marked
            // here.
            selectTab(0);
        }
    }

    /**
     * Marks only the tab at position as selected and colours it #FFB400, and every other tab
     * #333333.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
            tabs[i].setTextColor(i == position ? Color.parseColor("#FFB400") : Color.parseColor("#333333"));
        }
    }

    /**
     * Needs course to be set; when the button shows, the price is turned into a string and passed
     * through MathUtil.rvZeroAndDot before it follows the subscribe label.
     */
    private void updateBuy() {
        if (isShow) {
            btBuy.setVisibility(View.GONE);
        } else {
            btBuy.setVisibility(View.VISIBLE);
            btBuy.setText("订阅 ￥" + MathUtil.rvZeroAndDot(course.getPrice() + ""));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_buy:
                buy();
                break;
            case R.id.bt_outline:
                Intent intent = new Intent(this, OutlineActivity.class);
                intent.putExtra("path", outlinePath);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    // 先查余额，结算台用它判断是否需要充值
    private void buy() {
        // startWait is matched by stopWait in both callbacks, so the wait indicator ends on either
        // outcome.
        startWait();
        DayClassesRequest.getInstance().getBalance(new MDBaseResponseCallBack<GetBalanceResponse>() {
            @Override
            public void onError(Exception e) {
                stopWait();
                // A failed balance lookup still opens the checkout, with a balance of 0.
                goCommitPrice(0);
            }

            @Override
            public void onResponse(GetBalanceResponse response) {
                stopWait();
                goCommitPrice(response.getBalance());
            }
        });
    }

    /**
     * The course and the balance go to the checkout under the keys course and yuE, and REQUEST_BUY
     * routes its result back to onActivityResult.
     */
    private void goCommitPrice(double balance) {
        Intent intent = new Intent(this, CommitPriceActivity.class);
        intent.putExtra("course", course);
        intent.putExtra("yuE", balance);
        startActivityForResult(intent, REQUEST_BUY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结算台订阅成功返回2，isBuy=1
        if (requestCode == REQUEST_BUY && resultCode == 2 && data != null && data.getIntExtra("isBuy", 0) == 1) {
            // Marks the course owned locally without reloading it, so the buy button hides at
            // once.
            isShow = true;
            updateBuy();
            ((Fragment2) fragments.get(1)).requestFirst();
            // Other EventBus subscribers learn of the purchase through this event.
            EventBus.getDefault().post(new BuyEvent());
        }
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Read by the page fragments; null until the first successful load.
     */
    public Course getCourse() {
        return course;
    }

    /**
     * 是否已购买(老师看自己的课也算)
     */
    public boolean getIsShow() {
        return isShow;
    }

    /**
     * Head image URL of the course from the last successful load.
     */
    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * The same flag that was sent with the course request.
     */
    public boolean getisTeacher() {
        return isTeacher;
    }
}
