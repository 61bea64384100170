/*
 * Hosts a two-page ViewPager with a recommended-topics fragment and a hot-topics fragment, with
 * the recommed and hot tabs styled to show the current page. Tab clicks move the pager without
 * animation and restyle the tabs directly, while swipes restyle them through onPageSelected and
 * UpdateStutas. texts index 0 is recommed and 1 is hot, the same order as the pages in lists. On
 * every tab click and page change, a set MyApp.isFocusChanged makes the hot fragment reload and
 * clears the flag. updateDot toggles a dot on the UI thread of the activity captured in onAttach.
 */
package com.ixnelin.ixinghui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.event.RedisShowEvent;
import com.ixnelin.ixinghui.event.SelectFocusEvent;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.topic_response.GetUnReadInviteStatusResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class TopicLeftFragment extends BaseFragment {


    /**
     * Cached so the tabs, pager and child fragments are built only on the first onCreateView.
     */
    View view;
    FragmentManager childFragmentManager;
    private Activity activity;
    private TextView hot, focus, recommed;
    private ImageView search_img;
    private ViewPager viewPager;
    TopicRecommondFragment recommondFragment;
    TopicHotFragment topicHotFragment;
    private ImageView dot;
    /**
     * Page order: index 0 recommended, index 1 hot; onPageSelected and texts rely on it.
     */
    List<Fragment> lists = new ArrayList<>();
    private List<TextView> texts = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_topic_left, null);

            hot = (TextView) view.findViewById(R.id.hot);
            focus = (TextView) view.findViewById(R.id.focus);
            recommed = (TextView) view.findViewById(R.id.recommed);
            dot = (ImageView) view.findViewById(R.id.dot);

            search_img = (ImageView) view.findViewById(R.id.search_img);

            // 绑定搜索点击事件
            search_img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Tapping search only records an analytics event.
                    MobclickAgent.onEvent(getContext(), "Discover_1");
                }
            });

            // Must match the order of lists, since onPageSelected picks the tab by page index.
            texts.add(recommed);
            texts.add(hot);
            viewPager = (ViewPager) view.findViewById(R.id.frame_pager);
            initView();
        }

        // onCreateView can run again while the subscription lasts until onDestroy, so registering
        // is guarded to happen once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for updateDot, which posts to this activity's UI thread.
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    /**
     * Builds both child fragments and starts with the recommended tab disabled and highlighted,
     * matching page 0.
     */
    private void initView() {
        childFragmentManager = getChildFragmentManager();
        getChildFragmentManager();

        recommondFragment = new TopicRecommondFragment();
        topicHotFragment = new TopicHotFragment();

        lists.add(recommondFragment);
        lists.add(topicHotFragment);
//创建适配器
        recommed.setEnabled(false);
        recommed.setTextColor(getResources().getColor(R.color.contents_text));
        // The child fragment manager ties both pages to this fragment's lifecycle.
        viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), lists));
        hot.setOnClickListener(hotListener);
        recommed.setOnClickListener(recommendListener);
        //设置页面切换监听器
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Both cases differ only in which tab is styled; the hot fragment is reloaded on
                // either page when the focus flag is set.
                switch (position) {
                    case 0:
                        UpdateStutas(texts.get(0));
                        if (MyApp.isFocusChanged){
                            topicHotFragment.request();
                            MyApp.isFocusChanged = false;
                        }
                        break;
                    case 1:
                        UpdateStutas(texts.get(1));
                        if (MyApp.isFocusChanged){
                            topicHotFragment.request();
                            MyApp.isFocusChanged = false;
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnSelectedEvent(SelectFocusEvent selectFocusEvent) {


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isShowRed(RedisShowEvent redisShowEvent) {

        redisShowEvent.isB();

    }


    /**
     * 获取数据 是否显示邀请
     */


    private void request() {

        TopicRequest.getInstance().getUnReadInviteStatus("1", new MDBaseResponseCallBack<GetUnReadInviteStatusResponse>() {
            @Override
            public void onError(Exception e) {


            }

            @Override
            public void onResponse(GetUnReadInviteStatusResponse response) {
            }
        });
    }

    /**
     * Delegates to updateDot: true shows the dot, false hides it.
     */
    public void showRed(boolean isnew) {
            updateDot(isnew);
    }
    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> datas;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> datas) {
            super(fm);
            this.datas = datas;
        }


        @Override
        public Fragment getItem(int position) {
            return datas.get(position);
        }

        @Override
        public int getCount() {
            return datas.size();
        }
    }

    /**
     * Applies the selected style to recommed by hand, jumps to page 0 without smooth scrolling,
     * then runs the same focus-flag reload as a swipe.
     */
    private View.OnClickListener recommendListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            recommed.setEnabled(false);
            hot.setEnabled(true);
            MobclickAgent.onEvent(getContext(), "a00");
            recommed.setTextColor(getResources().getColor(R.color.contents_text));
            hot.setTextColor(getResources().getColor(R.color.c24));
            recommed.setTextSize(17);
            hot.setTextSize(14);

            viewPager.setCurrentItem(0, false);
            if (MyApp.isFocusChanged){
                topicHotFragment.request();
                MyApp.isFocusChanged = false;
            }

        }

    };

    /**
     * Mirror of recommendListener for the hot tab and page 1.
     */
    private View.OnClickListener hotListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hot.setEnabled(false);
            recommed.setEnabled(true);
            recommed.setTextColor(getResources().getColor(R.color.c24));
            MobclickAgent.onEvent(getContext(), "a1");
            hot.setTextColor(getResources().getColor(R.color.contents_text));
            recommed.setTextSize(14);
            hot.setTextSize(17);
            viewPager.setCurrentItem(1, false);
            if (MyApp.isFocusChanged){
                topicHotFragment.request();
                MyApp.isFocusChanged = false;
            }

        }
    };

    private View.OnClickListener focusListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    private View.OnClickListener inviteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {


        }
    };

    /**
     * Resets both tabs to enabled, size 14 and color c24, then gives the chosen tab size 17, color
     * contents_text and disables it, so the current tab ignores clicks.
     */
    private void UpdateStutas(TextView textView) {

        hot.setEnabled(true);

        recommed.setEnabled(true);
        recommed.setTextSize(14);
        hot.setTextSize(14);
        recommed.setTextColor(getResources().getColor(R.color.c24));
        hot.setTextColor(getResources().getColor(R.color.c24));

        textView.setEnabled(false);
        textView.setTextSize(17);
        textView.setTextColor(getResources().getColor(R.color.contents_text));
    }

    /**
     * Safe to call from any thread because the change is posted to the UI thread; it needs
     * onAttach to have run so activity is set.
     */
    public void updateDot(final boolean isShow) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {

                    dot.setVisibility(View.VISIBLE);
                } else {
                    dot.setVisibility(View.GONE);
                }
            }
        });

    }

    public void netUpdateArena() {

        TopicRequest.getInstance().getUnReadInviteStatus("1", new MDBaseResponseCallBack<GetUnReadInviteStatusResponse>() {
            @Override
            public void onError(Exception e) {



            }

            @Override
            public void onResponse(GetUnReadInviteStatusResponse response) {
            }
        });
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

}
