/*
 * Hosts two course pages in a ViewPager, with the recommended page at index 0 and all courses at
 * index 1. Two tab labels and a sliding indicator line are kept in step with the pager. Tab taps,
 * page swipes and a SelectAllClass event from EventBus all end by moving the pager or restyling
 * the tabs through UpdateStutas. The play button opens PlayActivity and shows an animated or a
 * static icon depending on a stored isPlay flag, which is re-read on every resume.
 */
package com.ixnelin.ixinghui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.analytics.MobclickAgent;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitydayclasses.PlayActivity;
import com.ixnelin.ixinghui.adapter.BaseFragmentPagerAdapter;
import com.ixnelin.ixinghui.event.SelectAllClass;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.utils.SizeUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DayClassFragment extends BaseFragment {
    private TextView dayclassall, dayclassrecommend;
    private ImageView play;
    private View line, longline;
    private BaseFragmentPagerAdapter adapter;
    private List<Fragment> fragments = new ArrayList<>();
    private DayClassAllFragment classAllFragment;
    private DayClassRecommend classRecommendFragment;
    private ViewPager pager;

    View view;
    /**
     * Set in onAttach and used by init for dp conversions, so it is already in place when
     * onCreateView runs.
     */
    Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, pages and the EventBus registration are set up only once per instance, and the
        // cached view is returned afterwards.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_dayclass, container, false);
            init(view);
            initDatas();
        }
        return view;
    }

    private void initDatas() {
        classAllFragment = new DayClassAllFragment();
        classRecommendFragment = new DayClassRecommend();
        // This order fixes the page indexes used throughout: recommended is 0 and all is 1.
        fragments.add(classRecommendFragment);
        fragments.add(classAllFragment);
        adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments);
        pager.setAdapter(adapter);
    }

    /**
     * Delivered on the main thread, this jumps to the all-courses page without animation.
     * onPageSelected then restyles the tabs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnSelectedMore(SelectAllClass event) {
        pager.setCurrentItem(1, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
    private void init(View view) {
        pager = (ViewPager) view.findViewById(R.id.frame_dayclass_pager);

        dayclassall = (TextView) view.findViewById(R.id.dayclass_all);
        line = view.findViewById(R.id.line_class);
        // The starting offset works out to a quarter of the width plus 5dp. On a 1080px screen at
        // density 3 that is 270 - 60 + 75 = 285px.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) line.getLayoutParams();
        // 指示线初始位置：屏幕宽度的 1/4 处再做 dp 偏移
        layoutParams.leftMargin = (SizeUtil.getWindowWidth() / 4) -SizeUtil.dpToPx(activity,20)+ SizeUtil.dpToPx(activity, 25);
        line.setLayoutParams(layoutParams);
        dayclassrecommend = (TextView) view.findViewById(R.id.dayclass_recommend);
        longline = view.findViewById(R.id.day_line);

        play = (ImageView) view.findViewById(R.id.day_play);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(),"c4");
                startActivity(new Intent(getActivity(), PlayActivity.class));
            }
        });


        dayclassall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateStutas((TextView) v);
                MobclickAgent.onEvent(getContext(),"c2");
                pager.setCurrentItem(1, false);
                longline.setVisibility(View.VISIBLE);
            }
        });
        dayclassrecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateStutas((TextView) v);
                MobclickAgent.onEvent(getContext(),"c1");
                longline.setVisibility(View.GONE);
                pager.setCurrentItem(0, false);
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator moves by (half the width - 50dp) per page. At 1080px and density 3
                // it shifts (540 - 150) × 1 = 390px once page 1 is fully shown, and half that
                // midway through the swipe.
                line.setTranslationX((SizeUtil.getWindowWidth() / 2 - SizeUtil.dpToPx(activity, 50)) * (position + positionOffset));
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tabs correct after swipes as well as taps. The long line is shown only
                // on the all-courses page.
                switch (position) {
                    case 0:
                        longline.setVisibility(View.GONE);
                        UpdateStutas(dayclassrecommend);
                        break;

                    case 1:
                        longline.setVisibility(View.VISIBLE);
                        UpdateStutas(dayclassall);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Registered once along with the view setup, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTitleRight();
    }

    /**
     * Resets both tabs to enabled in colour c8, then disables the chosen tab and colours it c15.
     * As a result only one tab looks selected, and a disabled tab does not react to repeat taps.
     */
    private void UpdateStutas(TextView view) {
        dayclassrecommend.setEnabled(true);
        dayclassall.setEnabled(true);

        dayclassrecommend.setTextColor(getResources().getColor(R.color.c8));
        dayclassall.setTextColor(getResources().getColor(R.color.c8));

        view.setEnabled(false);
        view.setTextColor(getResources().getColor(R.color.c15));
    }

    /**
     * Both branches show the button. When isPlay is true, Glide loads the dongtu_a GIF and caches
     * its source data on disk; otherwise the static bofang image is set.
     */
    private void updateTitleRight() {
        boolean isPlay = MySharedpreferences.getBoolean("isPlay");
        if (isPlay) {
            play.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(R.drawable.dongtu_a).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(play);
        } else {
            play.setVisibility(View.VISIBLE);
            play.setImageResource(R.drawable.bofang);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
