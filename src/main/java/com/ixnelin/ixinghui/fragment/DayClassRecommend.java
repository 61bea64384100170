/*
 * Builds the course home page: a one-time view setup, a batch of parallel network requests, and a
 * single RecyclerView whose rows are drawn from the lists those requests fill. onCreateView wires
 * the views and calls request, which fires seven requests: banner ads, free courses, the featured
 * course, icons, boutique courses, random courses and micro courses. Every successful response
 * refills its own shared list in place and calls initDatas, which reveals the list only once every
 * required piece has arrived. MyAdapter maps row positions onto these lists, and nested adapters
 * draw the icon strip and the free-course list. A scroll listener fades the search bar in and
 * switches the status bar style as the banner scrolls away.
 */
package com.ixnelin.ixinghui.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.analytics.MobclickAgent;
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ExplainWebActivity;
import com.ixnelin.ixinghui.activity.activitydayclasses.CourseListActivity;
import com.ixnelin.ixinghui.activity.activitydayclasses.DayClassesDetailActivity;
import com.ixnelin.ixinghui.activity.activitydayclasses.PlayActivity;
import com.ixnelin.ixinghui.activity.activityhome.AdDetailActivity;
import com.ixnelin.ixinghui.activity.activitytopic.ArenaDetailActivity;
import com.ixnelin.ixinghui.activity.activitytopic.EssayDetailActivity;
import com.ixnelin.ixinghui.activity.activitytopic.TopicDetailActivity;
import com.ixnelin.ixinghui.activity.activitytopic.TopicSearchActivity;
import com.ixnelin.ixinghui.bean.Advertisement;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.bean.FreeCourseResponse;
import com.ixnelin.ixinghui.bean.Topic;
import com.ixnelin.ixinghui.request.OkHttp3Util;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.response.dayclassesresponse.CourseListByRandResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.CourseListBySubjectResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.PraiseResponse;
import com.ixnelin.ixinghui.response.login_response.HomeAdResponse;
import com.ixnelin.ixinghui.response.login_response.IconResponse;
import com.ixnelin.ixinghui.utils.DoViewUtils;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.utils.StatusBarUtils;
import com.ixnelin.ixinghui.utils.TimeUtil;
import com.ixnelin.ixinghui.view.EmptyAndNetErrone;
import com.ixnelin.ixinghui.view.GuideView;
import com.ixnelin.ixinghui.view.MyRecyclerView;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * The fragment is also the pull-to-refresh listener of its own list. Pulling down calls pullMore,
 * which reruns request. loadMore only ends the load, because the footer is removed in initView.
 */
public class DayClassRecommend extends BaseFragment implements PullToRelashLayout.OnPullToRelashListener {

    Activity activity;
    private Context context;
    private View view;
    private PullToRelashLayout recyclerView;
    private TextView searchView;
    private View search_line;

    /**
     * None of these lists is ever reassigned. The callbacks clear and refill the same instances,
     * and the adapters hold or read exactly these objects, so notifyDataSetChanged is enough to
     * show new data.
     */
    private List<Advertisement> mListAd = new ArrayList<>();//轮播图
    private List<Course> courses = new ArrayList<>();//精品课
    private List<Topic> topics = new ArrayList<>();//活动
    private List<Course> datasss = new ArrayList<>();
    private List<Course> micros = new ArrayList<>();//微课
    private List<IconResponse.HomePageIconBean> icons = new ArrayList<>();//icon
    private List<FreeCourseResponse.FreeCourseListBean> freeCourses = new ArrayList<>();//免费课
    private List<Course> randCourses = new ArrayList<>();//随机课
    /**
     * Stays null until getChoiceCourse returns. initDatas waits for it, which is what lets the
     * featured-card row bind it directly.
     */
    PraiseResponse.ChoiceCourseOutBean choiceCourseOut;//精选
    private ImageView play;
    private RelativeLayout search_title;
    private MyAdapter myAdapter;

    /**
     * The search bar style last applied by the scroll listener: 1 while the bar is translucent
     * over the banner, 2 once the banner row has scrolled off. Other code reads it through
     * getStatusType, and the default of 1 matches an unscrolled list.
     */
    private int statusType = 1;
    /**
     * Spins the footer's swap icon. It is created on the first swap click and reused afterwards,
     * and getCourseListByRand cancels it when a swap response arrives.
     */
    ObjectAnimator anim;
    /**
     * The view of row 0 (the banner). It is looked up on the first scroll event and then reused to
     * measure how far the banner has moved.
     */
    View firstview;
    FreeAdapter freeadapter;
    private ImageView yk_gift_get;//游客获取礼品
    private ImageView yk_gift_cancle;//游客礼品移除
    private RelativeLayout yk_gift;//游客礼品布局

    private EmptyAndNetErrone statusView;
    private boolean isPlay;

    public int getStatusType() {
        return statusType;
    }

    public void setStatusType(int statusType) {
       this.statusType = statusType;
    }

    /**
     * View types returned by getItemViewType. CLASS covers both micro and boutique course rows,
     * HOTTOPIC is the icon strip, and PRAISE is the single featured-course card.
     */
    private static final int ADD = 0;
    private static final int HOTTOPIC = 1;
    private static final int CLASS = 2;
    private static final int FREECOURSE = 3;
    private static final int FOOT = 4;
    private static final int PRAISE = 5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field. When the fragment's view is requested again, the
        // same tree is returned and neither initView nor request runs a second time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_dayclass_recommend, container, false);
            setViewBackgroundColor(view);
            initView();
            request();
        }
        return view;
    }

    //初始化数据
    private void initDatas() {
        // Free, random, boutique, micro and banner data plus the featured course must all be
        // present before anything is shown, because MyAdapter binds the featured card and the
        // three footer courses straight from them. The icon list is not required. Every success
        // callback calls this method, so whichever required response arrives last reveals the
        // list.
        if (freeCourses.size() != 0 &&
                randCourses.size() != 0 &&
                courses.size() != 0 &&
                micros.size() != 0 &&
                mListAd.size() != 0 &&
                choiceCourseOut != null) {
            // State 2 hides the status overlay. request sets state 1, and the error callbacks set
            // state 3.
            statusView.setShows(2);
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter is created only once. Later passes just notify it, since it holds
            // references to the same lists.
            if (myAdapter == null) {
                myAdapter = new MyAdapter(context, mListAd, courses, micros, icons);
                recyclerView.setAdapter(myAdapter);
            } else {
                myAdapter.notifyDataSetChanged();
            }

        }
    }

    private void initView() {
        recyclerView = (PullToRelashLayout) view.findViewById(R.id.dayclass_recommend_recycleView);
        yk_gift_get = (ImageView) view.findViewById(R.id.yk_gift_get);
        yk_gift_cancle = (ImageView) view.findViewById(R.id.yk_gift_cancle);
        yk_gift = (RelativeLayout) view.findViewById(R.id.yk_gift);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.getSupperRecyclerView().setLayoutManager(manager);
        recyclerView.removeFooter();
        statusView = (EmptyAndNetErrone) view.findViewById(R.id.statusView_d);
        play = (ImageView) view.findViewById(R.id.day_play);
        searchView = (TextView) view.findViewById(R.id.search_bar);
        search_title = (RelativeLayout) view.findViewById(R.id.search_title);
        /**
         * 搜索栏下移状态栏高度
         */
        int resourceId = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        // The platform's status-bar height is looked up by resource name. A result of 0 means it
        // was not found, and the search title then keeps its layout margin. Otherwise the title is
        // pushed down by that height so it is not covered by the status bar when the window is
        // laid out behind it.
        if (resourceId > 0) {
            int result = context.getResources().getDimensionPixelSize(resourceId);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) search_title.getLayoutParams();
            layoutParams.topMargin = result;
            search_title.setLayoutParams(layoutParams);
        }
        search_line = view.findViewById(R.id.search_line);

        /**
         * 控制游客登录显示
         */
        if (!MySharedpreferences.getOtherBoolean("isLogin") && MySharedpreferences.getOtherBoolean("isYkLogin")) {
            // The gift banner is shown only to a guest: "isLogin" is false and "isYkLogin" is
            // true. A logged-in user never sees it.
            yk_gift.setVisibility(View.VISIBLE);
        } else {
            yk_gift.setVisibility(View.GONE);
        }

        yk_gift_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing hides the banner for this view only. Nothing is stored, so the
                // preference check decides again the next time the view is created.
                yk_gift.setVisibility(View.GONE);
            }
        });

        yk_gift_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the gift sends the guest to the login and registration flow through
                // DoViewUtils.
                DoViewUtils.goLoginAndRegister(getContext());
            }
        });

        //接口失败时
        statusView.setRequstAgin(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry first switches the overlay back to state 1 and then refetches everything,
                // so a second failure sets state 3 again.
                statusView.setShows(1);
                request();
            }
        });
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context,"lessons_11");
                // The floating play button reopens the player with the last-played lesson, read
                // from the preference keys prefixed "play_". The stored position is kept as a long
                // and narrowed to int.
                PlayActivity.startSelf(getActivity(), MySharedpreferences.getString("play_productId"),MySharedpreferences.getString("play_size"),
                        MySharedpreferences.getBoolean("play_isPay"),MySharedpreferences.getString("play_img"),(int)MySharedpreferences.getLong("play_position"),MySharedpreferences.getString("play_lessonId"));
            }
        });
        search_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "WN_lessons_1");
                // Tapping the search bar records an analytics event and opens TopicSearchActivity.
                startActivity(new Intent(getActivity(), TopicSearchActivity.class));
            }
        });
        recyclerView.setFollowView(search_title);
        // Pull and load events from the layout come back to pullMore and loadMore on this
        // fragment.
        recyclerView.setOnPullToRelashListener(this);
        recyclerView.getSupperRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            private float v;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findViewByPosition returns a view only while that row is laid out. The first
                // result is kept and reused by every later scroll event.
                if (firstview == null) {
                    firstview = recyclerView.getLayoutManager().findViewByPosition(0);
                }
                // getY of the first row becomes negative as it moves up. Example: with a 600px
                // banner scrolled up 300px, getY is -300, v is 0.5 and barAlpha is 127. At 540px
                // scrolled, v is 0.9 and barAlpha is 229.
                float abs = -firstview.getY();
                int height = firstview.getHeight();
               v = abs / (float) height;
                int barAlpha = (int) (v * 255);
                // Below 225 the bar stays translucent with alpha barAlpha. From 225 up to 255 nothing
                // changes here until the first row leaves the screen.
                if (barAlpha < 225) {

                    // While translucent, the bar uses the shape_react_stustasbar_bai background,
                    // #f0f0f0 text and no divider. On Lollipop and later the content is laid out
                    // behind a transparent status bar and statusType is set to 1.
                    searchView.setBackgroundResource(R.drawable.shape_react_stustasbar_bai);
                    search_title.getBackground().setAlpha(barAlpha);
                    searchView.setTextColor(Color.parseColor("#f0f0f0"));
                    search_line.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        statusType = 1;
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
                        StatusBarUtils.StatusBarLightMode(getActivity());
                    }
                }
                // Once the banner row is entirely above the top (first visible position greater
                // than 0), the bar becomes fully opaque with a divider and statusType becomes 2.
                // This check runs on every scroll event, independent of barAlpha.
                if (manager.findFirstVisibleItemPosition() > 0) {
                    statusType = 2;
                    searchView.setBackgroundResource(R.drawable.shape_react_stustasbar_hui);
                    search_title.getBackground().setAlpha(255);
                    search_line.setVisibility(View.VISIBLE);
                    searchView.setTextColor(Color.parseColor("#ffffff"));
                    // Between Lollipop and Marshmallow the status bar is painted black. From
                    // Marshmallow on it is painted white with light mode applied, and dark
                    // status-bar icons are only available from API 23.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        getActivity().getWindow().setStatusBarColor(Color.parseColor("#000000"));
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        getActivity().getWindow().setStatusBarColor(Color.parseColor("#ffffff"));
                        StatusBarUtils.StatusBarLightMode(getActivity());
                    }
                }
            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the host activity from the older onAttach overload. The Context overload below
        // stores the context.
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is stored before onCreateView runs. initView and every adapter inflate and
        // load images with it.
        this.context = context;
    }

    public void request() {
        // The list is hidden while data reloads, and initDatas makes it visible again. The loading
        // overlay appears only while the banner list is empty, that is, on a first load. A pull
        // refresh with banners already present keeps the overlay hidden.
        recyclerView.setVisibility(View.INVISIBLE);
        if (mListAd.size() == 0) statusView.setShows(1);
        // These requests run concurrently and can finish in any order. Each callback calls
        // initDatas, so the order does not matter.
        getHomeAD();
        getCourseListByIsFree();
        getChoiceCourse();
        getIcon();
        getBoutiqueCourse();
        getCourseListByRand("1");

        // The micro-course request is issued from a newly started thread rather than the caller's
        // thread. Its callback still goes through initDatas like the others.
        new Thread() {
            public void run() {
                getMicroCourse();
            }
        }.start();
    }

    private void getHomeAD() {

        LoginRequest.getInstance().homeAd(new MDBaseResponseCallBack<HomeAdResponse>() {
            @Override
            public void onError(Exception e) {
                // Any failed request switches the overlay to state 3, whose retry handler calls
                // request again. The exception is printed when one is supplied.
                statusView.setShows(3);
                if (e != null) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(HomeAdResponse response) {
                try {
                    // The banner list is cleared before refilling. A response without a banner
                    // list therefore leaves it empty, which keeps initDatas from showing the page.
                    // Exceptions while refilling are only printed.
                    mListAd.clear();
                    if (response.getBannerList() != null) {
                        mListAd.addAll(response.getBannerList());
                    }
                    initDatas();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //获取icon接口
    public void getIcon() {
        // Icons are fetched only when the network is reachable. Otherwise no callback fires and
        // the existing icons stay. Because initDatas does not wait for icons, the page can appear
        // without them, and MyAdapterin then uses its local drawables.
        if (OkHttp3Util.isNetworkReachable(getActivity())) {
            LoginRequest.getInstance().getIcon(new MDBaseResponseCallBack<IconResponse>() {
                @Override
                public void onError(Exception e) {
                    statusView.setShows(3);
                }

                @Override
                public void onResponse(IconResponse response) {
                    // Cleared and refilled in place so MyAdapterin, which holds this same list,
                    // sees the new entries.
                    if (icons != null) icons.clear();
                    icons.addAll(response.getHomePageIcon());
                    initDatas();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    //获取首页微课
    public void getMicroCourse() {
        // Subject "1", page 1, loads the micro courses. The "more" button of micro rows opens
        // CourseListActivity with the same subject value.
        DayClassesRequest.getInstance().getCourseListBySubjectFirst("1", 1, new MDBaseResponseCallBack<CourseListBySubjectResponse>() {
            @Override
            public void onError(Exception e) {
                statusView.setShows(3);

            }

            @Override
            public void onResponse(CourseListBySubjectResponse response) {
                // Refilled in place. MyAdapter derives its row count and the boundary between
                // micro and boutique rows from micros.size().
                if (micros != null) micros.clear();
                micros.addAll(response.getCourseList());
                initDatas();
            }
        });
    }


    //获取首页精品课
    public void getBoutiqueCourse() {
        // The same endpoint with subject "2" loads the boutique courses, which MyAdapter places
        // right after the micro rows.
        DayClassesRequest.getInstance().getCourseListBySubjectFirst("2", 1, new MDBaseResponseCallBack<CourseListBySubjectResponse>() {
            @Override
            public void onError(Exception e) {
                statusView.setShows(3);
            }

            @Override
            public void onResponse(CourseListBySubjectResponse response) {
                if (courses != null) courses.clear();
                courses.addAll(response.getCourseList());
                initDatas();
            }
        });
    }

    @Override
    public void pullMore() {
        // Marks the pull finished immediately, before any data arrives. request then hides the
        // list until every required response has returned.
        recyclerView.setPullSuccess();
        request();
    }

    @Override
    public void loadMore() {
        // Nothing here is paged, so a load event simply ends at once.
        recyclerView.setLoadSuccess();
    }

    // 获取首页精选
    public void getChoiceCourse() {
        DayClassesRequest.getInstance().getChoiceCourse(new MDBaseResponseCallBack<PraiseResponse>() {
            @Override
            public void onError(Exception e) {
                statusView.setShows(3);
            }

            @Override
            public void onResponse(PraiseResponse response) {
                // Each refresh can replace the featured course. If the response carries none,
                // initDatas keeps the page hidden.
                choiceCourseOut = response.getChoiceCourseOut();
                initDatas();
            }
        });
    }

    //获取首页免费课程
    public void getCourseListByIsFree() {
        DayClassesRequest.getInstance().getCourseListByIsFree(new MDBaseResponseCallBack<FreeCourseResponse>() {
            @Override
            public void onError(Exception e) {
                statusView.setShows(3);
            }

            @Override
            public void onResponse(FreeCourseResponse response) {
                // FreeAdapter reads this list by index, and its item count comes from the same
                // list.
                freeCourses.clear();
                freeCourses.addAll(response.getFreeCourseList());
                initDatas();
            }
        });
    }

    //获取首页随机
    public void getCourseListByRand(final String isFirst) {
        DayClassesRequest.getInstance().getCourseListByRand(isFirst, new MDBaseResponseCallBack<CourseListByRandResponse>() {
            @Override
            public void onError(Exception e) {
                statusView.setShows(3);
            }

            @Override
            public void onResponse(CourseListByRandResponse response) {
                // isFirst is "1" for the initial load and "0" for a swap from the footer. Only a
                // swap starts the spinning icon, so only a swap response stops it.
                if ("0".equals(isFirst) && anim != null) {
                    anim.cancel();
                }
                // Replaces the footer picks. The footer reads indexes 0 to 2, so it needs at least
                // three courses.
                randCourses.clear();
                randCourses.addAll(response.getCourseListByRand());
                initDatas();
            }
        });
    }

    public void notifyFreeAdapter() {
        // Lets the host redraw the free-course play icons. It does nothing before the free-course
        // row has first been bound.
        if (freeadapter != null) {
            freeadapter.notifyDataSetChanged();
        }
    }


    //适配器
    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * MyAdapter lays out fixed rows 0 to 3 (banner, icon strip, free list, featured card),
         * then the micro rows, the boutique rows and one footer. It stores the fragment's lists as
         * passed in, so clearing and refilling them followed by a notify is enough to refresh.
         */
        private Context context;
        private List<Advertisement> ads;
        private List<Course> course;
        /**
         * The micro list arrives here as freecourse, but counting and binding read the outer
         * micros field. Both name the same list object.
         */
        private List<Course> freecourse;
        private List<IconResponse.HomePageIconBean> icons;

        public MyAdapter(Context context, List<Advertisement> ads, List<Course> course, List<Course> freecourse, List<IconResponse.HomePageIconBean> icons) {
            this.context = context;
            this.ads = ads;
            this.course = course;
            this.freecourse = freecourse;
            this.icons = icons;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each view type gets its own layout. CLASS matches none of the explicit tests and
            // falls through to the course-row layout.
            return viewType == ADD ? new BannarHolder(LayoutInflater.from(context).inflate(R.layout.home_item_ad1, parent, false)) : viewType == HOTTOPIC ? new ClassificationHolder(LayoutInflater.from(context).inflate(R.layout.item_dayclass_fication, parent, false))
                    : viewType == FREECOURSE ? new FreeLessonHolder(LayoutInflater.from(context).inflate(R.layout.freecourse_item, parent, false))
                    : viewType == FOOT ? new MoreFootHolder(LayoutInflater.from(context).inflate(R.layout.foot_more_item, parent, false))
                    : viewType == PRAISE ? new PraiseHolder(LayoutInflater.from(context).inflate(R.layout.item_dayclass_praise, parent, false))
                    : new ClassHolder(LayoutInflater.from(context).inflate(R.layout.item_day_classes, parent, false));
        }

        @Override
        public int getItemCount() {
            // The 5 covers the four fixed rows plus the footer. Example: 4 micro and 3 boutique
            // courses give 12 rows: 0 to 3 fixed, 4 to 7 micro, 8 to 10 boutique, and 11 the
            // footer.
            return course.size() + micros.size() + 5;
        }

        float distanceT;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (position == 0) {
                try {
                    BannarHolder bannarHolder = (BannarHolder) holder;
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    // The banner is resized on every bind to the full display width and a fixed
                    // height of 190dp.
                    int sceenWidth = display.getWidth();
                    ViewGroup.LayoutParams params = bannarHolder.banner.getLayoutParams();
                    params.width = sceenWidth;
                    params.height = SizeUtil.dpToPx(context, 190);
                    bannarHolder.banner.setLayoutParams(params);
                    // The image adapter and click delegate are attached only when ads exist. Each
                    // picture is loaded through Glide with full disk caching and stretched with
                    // FIT_XY.
                    if (ads != null && ads.size() != 0) {
                        bannarHolder.banner.setAdapter(new BGABanner.Adapter() {
                            @Override
                            public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                                ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
                                Glide.with(context)
                                        .load(((Advertisement) model).getPicURL())
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(((ImageView) view));
                            }
                        });
                        bannarHolder.banner.setData(ads, null);
                        bannarHolder.banner.setDelegate(new BGABanner.Delegate() {
                            @Override
                            public void onBannerItemClick(BGABanner banner, View view, Object model, int position) {
                                MobclickAgent.onEvent(context, "WN_lessons_2");
                                // The ad type picks the destination. Types 2, 3, 5 and 9 pass
                                // getInnerPicUrl as the target id, types 4 and 10 pass getUrl, and
                                // any other type does nothing. Type 10 goes through
                                // DoViewUtils.isLoginAboutJump instead of starting the activity
                                // directly.
                                int type = ((Advertisement) model).getAdType();
                                Intent intent = new Intent();
                                Log.e("TAG", "onBannerItemClick: " + type);
                                switch (type) {
                                    case 2:
                                        //topic
                                        intent.setClass(context, TopicDetailActivity.class);
                                        intent.putExtra("topicId", ((Advertisement) model).getInnerPicUrl());
                                        context.startActivity(intent);
                                        break;
                                    case 3:
                                        //竞技
                                        intent.setClass(context, ArenaDetailActivity.class);
                                        intent.putExtra("arenaId", ((Advertisement) model).getInnerPicUrl());
                                        context.startActivity(intent);
                                        break;
                                    case 4:
                                        //普通的广告
                                        intent.setClass(context, AdDetailActivity.class);
                                        intent.putExtra("url", ((Advertisement) model).getUrl());
                                        context.startActivity(intent);
                                        break;
                                    case 5:
                                        //普通课程
                                        DayClassesDetailActivity.startSelf(getContext(), ((Advertisement) model).getInnerPicUrl() + "", "0");
                                        break;
                                    case 9:
                                        //文章
                                        intent.setClass(context, EssayDetailActivity.class);
                                        intent.putExtra("articleId", ((Advertisement) model).getInnerPicUrl());
                                        context.startActivity(intent);
                                        break;
                                    case 10:
                                        //h5网页中登陆
                                        intent.setClass(context, ExplainWebActivity.class);
                                        intent.putExtra("expalin_type", "11");
                                        intent.putExtra("intenturl", ((Advertisement) model).getUrl());
                                        DoViewUtils.isLoginAboutJump(intent, getContext());
                                        break;
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (position == 1) {

                final ClassificationHolder classificationHolder = (ClassificationHolder) holder;
                if (icons.size() != 0) {
                    // When icons exist, the entry at index 8 supplies the strip's background
                    // image, while the six strip cells use indexes 0 to 5. A non-empty icon list
                    // is therefore expected to hold at least nine entries.
                    Glide.with(context).load(icons.get(8).getImageUrl()).into(classificationHolder.image_background);
                }
                // The icon adapter and its scroll listener are attached only on the first bind.
                // Later binds just notify, so the listener is never added twice.
                if (adapterin == null) {
                    LinearLayoutManager manager = new LinearLayoutManager(getContext());
                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    classificationHolder.listview.setLayoutManager(manager);
                    adapterin = new MyAdapterin(icons);
                    classificationHolder.listview.setAdapter(adapterin);
                    classificationHolder.listview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            distanceT += (float) dx / 5.0f;
                            classificationHolder.line.setTranslationX(distanceT);
                            super.onScrolled(recyclerView, dx, dy);
                        }
                    });
                } else {
                    adapterin.notifyDataSetChanged();
                }


            } else if (position == 2) {
                FreeLessonHolder microLessonHolder = (FreeLessonHolder) holder;
                // The guide overlay is configured only while "isSecond" is not stored as true. It
                // targets this free-course row with a 100dp-high image, direction TOPA and a
                // rectangular shape.
                if (!MySharedpreferences.getOtherBoolean("isSecond")) {
                    ImageView iv = new ImageView(getActivity());
                    iv.setImageResource(R.drawable.guide_free_course);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(getActivity(), 100));
                    iv.setLayoutParams(params);
                    MainActivity.guideView.setTargetView(holder.itemView);
                    MainActivity.guideView.setCustomGuideView(iv);
                    MainActivity.guideView.setDirection(GuideView.Direction.TOPA);
                    MainActivity.guideView.setShape(GuideView.MyShape.RECT);
                    MainActivity.guideView.setOnclickListener(new GuideView.OnClickCallback() {
                        @Override
                        public void onClickedGuideView() {
                            // Clicking the guide hides it and then calls showGuide on
                            // MainActivity.
                            MainActivity.guideView.hide();
                            ((MainActivity) getActivity()).showGuide();
                        }
                    });
                    if (!MainActivity.guideView.isShow()) {

                    }

                }


                // FreeAdapter is created once. It reads freeCourses directly, so later binds only
                // notify it.
                if (freeadapter == null) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    microLessonHolder.recyclerView.setLayoutManager(linearLayoutManager);
                    freeadapter = new FreeAdapter();
                    microLessonHolder.recyclerView.setAdapter(freeadapter);
                } else {
                    freeadapter.notifyDataSetChanged();
                }
            } else if (position == 3) {
                PraiseHolder praiseHolder = (PraiseHolder) holder;
                // choiceCourseOut is non-null here because initDatas attaches the adapter only
                // after it has loaded. The cover is drawn at 74 by 90dp with a corner value of 6.
                praiseHolder.titlepraise.setText(choiceCourseOut.getName());
                praiseHolder.indroductionpraise.setText(choiceCourseOut.getContent());
                GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_2, context, SizeUtil.dpToPx(context, 74f), SizeUtil.dpToPx(context, 90f), praiseHolder.imagepraise, choiceCourseOut.getHeadImageObj(), 6);
                praiseHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DayClassesDetailActivity.startSelf(getContext(), choiceCourseOut.getProductId() + "", "0");
                    }
                });
            } else if (position == course.size() + 4 + micros.size()) {
                MoreFootHolder footHolder = (MoreFootHolder) holder;
                // The footer shows the first three random courses, and each group opens its course
                // with that course's userId. The swap button in MoreFootHolder replaces these
                // picks.
                GlideUtils.loadRoundImageRectCenterCropAndR(R.drawable.bg_holder_2, context, SizeUtil.dpToPx(context, 107), SizeUtil.dpToPx(context, 130), footHolder.recommedimgone, randCourses.get(0).getHeadImage(), 6);
                footHolder.recommedtitleone.setText(randCourses.get(0).getName());
                GlideUtils.loadRoundImageRectCenterCropAndR(R.drawable.bg_holder_2, context, SizeUtil.dpToPx(context, 107), SizeUtil.dpToPx(context, 130), footHolder.recommedimgtwo, randCourses.get(1).getHeadImage(), 6);
                footHolder.recommedtitletwo.setText(randCourses.get(1).getName());
                GlideUtils.loadRoundImageRectCenterCropAndR(R.drawable.bg_holder_2, context, SizeUtil.dpToPx(context, 107), SizeUtil.dpToPx(context, 130), footHolder.recommedimgthree, randCourses.get(2).getHeadImage(), 6);
                footHolder.recommedtitlethree.setText(randCourses.get(2).getName());

                footHolder.group_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DayClassesDetailActivity.startSelf(getContext(), randCourses.get(0).getProductId() + "", randCourses.get(0).getUserId() + "");
                    }
                });
                footHolder.group_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DayClassesDetailActivity.startSelf(getContext(), randCourses.get(1).getProductId() + "", randCourses.get(1).getUserId() + "");
                    }
                });
                footHolder.group_three.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DayClassesDetailActivity.startSelf(getContext(), randCourses.get(2).getProductId() + "", randCourses.get(2).getUserId() + "");
                    }
                });
            } else {
                final ClassHolder classHolder = (ClassHolder) holder;
                final Course model;
                int myPosition;
                // Micro rows start at position 4 and boutique rows follow right after the last
                // micro course.
                if (position >= 4 && position < 4 + micros.size()) {
                    // Example: with 3 micro courses, position 5 binds micros index 1, and position
                    // 7 binds course index 0 (7 minus 4 minus 3).
                    myPosition = position - 4;
                    classHolder.class_type_title.setText("微课");
                    model = micros.get(myPosition);
                } else {
                    classHolder.class_type_title.setText("精品课");
                    myPosition = position - 4 - micros.size();
                    model = course.get(myPosition);
                }
                // myPosition 0 marks the first row of each section, which shows the section
                // header. With 3 micro courses, headers appear at positions 4 and 7.
                if (myPosition == 0) {
                    ((ClassHolder) holder).firstShow.setVisibility(View.VISIBLE);
                } else {
                    ((ClassHolder) holder).firstShow.setVisibility(View.GONE);
                }

                if (model != null) {

                    GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_2, context, SizeUtil.dpToPx(context, 85f), SizeUtil.dpToPx(context, 104f), classHolder.head, model.getHeadImage(), 6);

                    classHolder.title.setText(model.getName());
                    // A course without a user shows a fixed default author name. Otherwise the
                    // user's name and the course label are joined by a middle dot.
                    if (model.getUser() == null) {
                        classHolder.name.setText("识堂 幸会君");
                    } else {
                        classHolder.name.setText(model.getUser().getName() + "·" + model.getLabel());
                    }

                    if ("1".equals(model.getIsNew())) {
                        ((ClassHolder) holder).new_img.setVisibility(View.VISIBLE);
                    } else {
                        ((ClassHolder) holder).new_img.setVisibility(View.GONE);
                    }
                    classHolder.desp.setText(model.getDigest());
                    classHolder.blues.setText(model.getBlues() + "集");
                    // The release date shown is TimeUtil.datePart applied to the course's
                    // createtime.
                    classHolder.totalLookNum.setText("上线时间："+TimeUtil.datePart(model.getCreatetime()));

                    ((ClassHolder) holder).more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), CourseListActivity.class);
                            // Decides from the bound position captured by the closure. Micro rows
                            // pass subject "1" and boutique rows pass "2", matching the subjects
                            // that getMicroCourse and getBoutiqueCourse request.
                            if (position >= 4 && position < 4 + micros.size()) {
                                MobclickAgent.onEvent(context, "WN_lessons_9");
                                intent.putExtra("subject", "1");
                                intent.putExtra("subjecttype", "a");
                                intent.putExtra("title", "微课");
                            } else {
                                intent.putExtra("subjecttype", "a");
                                intent.putExtra("subject", "2");
                                intent.putExtra("title", "精品课");
                                MobclickAgent.onEvent(context, "WN_lessons_10");
                            }
                            getActivity().startActivity(intent);
                        }
                    });
                    classHolder.ititemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int productId = model.getProductId();

                            // Unlike the free list and the featured card, course rows pass the
                            // course's userId as the second argument.
                            DayClassesDetailActivity.startSelf(getContext(), productId + "", model.getUserId() + "");
                        }
                    });
                    // updstatus 2 shows the "updated to N" text; any other value shows the "N in
                    // total" text.
                    if (model.getUpdstatus() == 2) {
                        classHolder.tv_update_tv.setText("更新到" + model.getBlues() + "节");
                    } else {
                        classHolder.tv_update_tv.setText("共" + model.getBlues() + "节");
                    }
                    // A purchased course shows the purchased label in color e8. Any other course
                    // shows its price formatted by MathUtil.rvZeroAndDot in #ff7164.
                    if (model.isIspay()) {
                        classHolder.price.setText("已购");
                        classHolder.price.setTextColor(getResources().getColor(R.color.e8));
                    } else {
                        classHolder.price.setText("￥" + MathUtil.rvZeroAndDot(model.getPrice() + ""));
                        classHolder.price.setTextColor(Color.parseColor("#ff7164"));
                    }
                }

            }
        }

        @Override
        public int getItemViewType(int position) {
            // Must agree with onBindViewHolder, which branches on the same position tests. The
            // footer test is checked before the CLASS default.
            return position == 0 ? ADD : position == 1 ? HOTTOPIC : position == 2 ? FREECOURSE : position == 3 ? PRAISE : position == course.size() + 4 + micros.size() ? FOOT : CLASS;
        }

        /**
         * Created on the first bind of row 1 and kept for the lifetime of MyAdapter.
         */
        MyAdapterin adapterin;


        private class MoreFootHolder extends RecyclerView.ViewHolder {

            LinearLayout recommedchangetoother;
            TextView recommedtitlethree;
            ImageView recommedimgthree;
            TextView recommedtitletwo;
            ImageView recommedimgtwo;
            TextView recommedtitleone;
            ImageView recommedimgone;
            TextView classtypetitle;
            ImageView line;
            final LinearLayout group_one;
            LinearLayout group_two;
            LinearLayout group_three;
            final ImageView recommedchangetootherImage;

            public MoreFootHolder(View itemView) {
                super(itemView);
                group_one = (LinearLayout) itemView.findViewById(R.id.group_one);
                group_two = (LinearLayout) itemView.findViewById(R.id.group_two);
                group_three = (LinearLayout) itemView.findViewById(R.id.group_three);
                recommedchangetootherImage = (ImageView) itemView.findViewById(R.id.recommed_change_to_other_img);
                recommedchangetoother = (LinearLayout) itemView.findViewById(R.id.recommed_change_to_other);
                recommedtitlethree = (TextView) itemView.findViewById(R.id.recommed_title_three);
                recommedimgthree = (ImageView) itemView.findViewById(R.id.recommed_img_three);
                recommedtitletwo = (TextView) itemView.findViewById(R.id.recommed_title_two);
                recommedimgtwo = (ImageView) itemView.findViewById(R.id.recommed_img_two);
                recommedtitleone = (TextView) itemView.findViewById(R.id.recommed_title_one);
                recommedimgone = (ImageView) itemView.findViewById(R.id.recommed_img_one);
                classtypetitle = (TextView) itemView.findViewById(R.id.class_type_title);
                line = (ImageView) itemView.findViewById(R.id.line);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The swap button starts a 500ms spin repeated up to 100 times, asks for new
                // random courses with "0", and notifies at once. The footer keeps the old picks
                // until the response refills randCourses and initDatas notifies again.
                recommedchangetoother.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (anim == null) {
                            anim = ObjectAnimator.ofFloat(recommedchangetootherImage, "rotation", 0, 360);
                            anim.setDuration(500);
                            anim.setRepeatCount(100);
                        }
                        anim.start();
                        getCourseListByRand("0");

                        myAdapter.notifyDataSetChanged();
                    }
                });
                // Footer rows are forced to full width with wrapped height.
                itemView.setLayoutParams(layoutParams);
            }
        }

        private class PraiseHolder extends RecyclerView.ViewHolder {
            private TextView indroductionpraise;
            private TextView titlepraise;
            private ImageView imagepraise;
            private ImageView line;

            public PraiseHolder(View itemView) {
                super(itemView);
                line = (ImageView) itemView.findViewById(R.id.line);
                indroductionpraise = (TextView) itemView.findViewById(R.id.indroduction_praise);
                titlepraise = (TextView) itemView.findViewById(R.id.title_praise);
                imagepraise = (ImageView) itemView.findViewById(R.id.image_praise);
                // The featured card is forced to 170dp high.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(context, 170));
                itemView.setLayoutParams(params);
            }
        }
    }

    class MyAdapterin extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<IconResponse.HomePageIconBean> list;
        List<Integer> ids = new ArrayList<>();
        List<String> name = new ArrayList<>();

        /**
         * The fallback drawables are added only when the icon list is empty at construction, but
         * the six names are always added. getItemCount reads the names, so the strip always has
         * six cells however many icons arrive.
         */
        public MyAdapterin(List list) {
            this.list = list;
            if (list == null || list.size() == 0) {
                ids.add(R.drawable.a1);
                ids.add(R.drawable.a2);
                ids.add(R.drawable.a3);
                ids.add(R.drawable.a4);
                ids.add(R.drawable.a5);
                ids.add(R.drawable.a6);

            }
            name.add("用户定位");
            name.add("市场营销");
            name.add("品牌策划");
            name.add("渠道升级");
            name.add("新零售");
            name.add("销售管理");
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(View.inflate(getContext(), R.layout.field_item_listview, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final MyHolder mHolder = (MyHolder) holder;
            ((MyHolder) holder).text_item.setText(name.get(position));
            // With an empty icon list, each cell uses the local drawable at its position.
            // Otherwise the first icon's font-color flag (1 means white, anything else #4e4e4e)
            // colors every label, and each image comes from the fragment's icons at the same
            // index.
            if (list.size() == 0) {
                ((MyHolder) holder).image_item.setImageResource(ids.get(position));
            } else {
                if (list.get(0).getFontColor() == 1) {
                    ((MyHolder) holder).text_item.setTextColor(Color.WHITE);
                } else {
                    ((MyHolder) holder).text_item.setTextColor(Color.parseColor("#4e4e4e"));
                }
                Glide.with(context).load(icons.get(position).getImageUrl()).into(((MyHolder) holder).image_item);
            }
            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    // Each of the six cells opens CourseListActivity with its own classLabelOne
                    // value and its title. Any other position leaves intent null, and nothing
                    // starts.
                    switch (position) {
                        case 0:
                            MobclickAgent.onEvent(context, " WN_lessons_3");
                            intent = new Intent(getActivity(), CourseListActivity.class);
                            intent.putExtra("classLabelOne", "34");
                            intent.putExtra("title", "用户定位");
                            break;
                        case 1:
                            MobclickAgent.onEvent(context, " WN_lessons_4");
                            intent = new Intent(getActivity(), CourseListActivity.class);
                            intent.putExtra("classLabelOne", "33");
                            intent.putExtra("title", "市场营销");
                            break;
                        case 2:
                            MobclickAgent.onEvent(context, " WN_lessons_5");
                            intent = new Intent(getActivity(), CourseListActivity.class);
                            intent.putExtra("classLabelOne", "32");
                            intent.putExtra("title", "品牌策划");
                            break;
                        case 3:
                            MobclickAgent.onEvent(context, " WN_lessons_6");
                            intent = new Intent(getActivity(), CourseListActivity.class);
                            intent.putExtra("classLabelOne", "31");
                            intent.putExtra("title", "渠道升级");
                            break;
                        case 4:
                            MobclickAgent.onEvent(context, " WN_lessons_7");
                            intent = new Intent(getActivity(), CourseListActivity.class);
                            intent.putExtra("classLabelOne", "30");
                            intent.putExtra("title", "新零售");
                            break;
                        case 5:
                            MobclickAgent.onEvent(context, " WN_lessons_8");
                            intent = new Intent(getActivity(), CourseListActivity.class);
                            intent.putExtra("classLabelOne", "29");
                            intent.putExtra("title", "销售管理");
                            break;
                    }
                    if (intent != null) {
                        getActivity().startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return name.size();
        }

    }

    class MyHolder extends RecyclerView.ViewHolder {
        public MyHolder(View itemView) {
            super(itemView);
            text_item = (TextView) itemView.findViewById(R.id.text_item);
            image_item = (ImageView) itemView.findViewById(R.id.image_item);
            // Each cell is a quarter of the window wide, so four cells fit on screen and the other
            // two are reached by scrolling.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtil.getWindowWidth() / 4, LinearLayout.LayoutParams.MATCH_PARENT);
            itemView.setLayoutParams(params);
        }

        TextView text_item;
        ImageView image_item;
    }


    private class BannarHolder extends RecyclerView.ViewHolder {
        private BGABanner banner;

        public BannarHolder(View itemView) {
            super(itemView);
            banner = (BGABanner) itemView.findViewById(R.id.banner_ad);

        }
    }

    private class ClassificationHolder extends RecyclerView.ViewHolder {
        RecyclerView listview;
        View linegray;
        View line;
        RelativeLayout lineGroup;
        public ImageView image_background;

        public ClassificationHolder(View itemView) {
            super(itemView);
            linegray = itemView.findViewById(R.id.linegray);
            lineGroup = (RelativeLayout) itemView.findViewById(R.id.lineGroup);
            line = itemView.findViewById(R.id.line);
            listview = (RecyclerView) itemView.findViewById(R.id.list);
            image_background = (ImageView) itemView.findViewById(R.id.image_background);
            // Example: on a 1080px-wide window at density 3, 80dp is 240px, so the track is 240 +
            // 108 = 348px wide. The left margin 540 - 174 = 366px then centers it.
            int lineGroupWidth = SizeUtil.dpToPx(getContext(), 80f) + SizeUtil.getWindowWidth() / 10;
            RelativeLayout.LayoutParams paramsgray = new RelativeLayout.LayoutParams(lineGroupWidth, SizeUtil.dpToPx(getContext(), 2f));
            linegray.setLayoutParams(paramsgray);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) lineGroup.getLayoutParams();
            int marginLeft = SizeUtil.getWindowWidth() / 2 - lineGroupWidth / 2;
            layoutParams.leftMargin = marginLeft;
            lineGroup.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParamss = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParamss);
        }
    }

    private class FreeLessonHolder extends RecyclerView.ViewHolder {
        MyRecyclerView recyclerView;

        public FreeLessonHolder(View itemView) {
            super(itemView);
            // The free courses sit in a nested list inside this row. Its layout manager and
            // FreeAdapter are attached when row 2 is first bound.
            recyclerView = (MyRecyclerView) itemView.findViewById(R.id.free_list);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);
        }
    }

    private class FreeAdapter extends RecyclerView.Adapter<Mholder> {

        public FreeAdapter() {

        }

        @Override
        public Mholder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.free_course_item_inadapter, parent, false);
            return new Mholder(view);
        }

        @Override
        public void onBindViewHolder(Mholder holder, int position) {
            // Reads freeCourses by position, and getItemCount uses the same list, so the two stay
            // in step after each refill and notify.
            final FreeCourseResponse.FreeCourseListBean freebean = freeCourses.get(position);
            final Mholder mholder = holder;
            mholder.freecourseiteminadaptercoursename.setText(freebean.getName());
            mholder.freecourseiteminadapterlessonname.setText(freebean.getTitle());
            // The last row hides its divider and uses the free_3 background. Every other row keeps
            // the divider and uses free_2.
            if (position == (freeCourses.size() - 1)) {
                mholder.line.setVisibility(View.GONE);
            } else {
                mholder.line.setVisibility(View.VISIBLE);
            }
            if (position == freeCourses.size() - 1) {
                holder.itemView.setBackgroundResource(R.drawable.free_3);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.free_2);
            }
            mholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DayClassesDetailActivity.startSelf(getActivity(), freebean.getProductId(), "0");
                }
            });
            // This area always starts the lesson through MainActivity.initBinder. The status icon
            // below skips that step when this lesson is already playing.
            mholder.need_to_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).initBinder(freebean.getProductId(), freebean.getAudioSize(), true, freebean.getHeadImageObj(), freebean.getLessonId(), null);
                }
            });
            mholder.freecourseiteminadapterpalystutas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The playing lesson is identified by the stored "playId", the productId and
                    // lessonId joined by "&". Example: productId 12 and lessonId 3 give "12&3". If
                    // that lesson is playing, the click does nothing; otherwise initBinder starts
                    // it.
                    if (MySharedpreferences.getBoolean("isPlay")) {
                        if (!MySharedpreferences.getString("playId").equals(freebean.getProductId() + "&" + freebean.getLessonId())) {
                            ((MainActivity) getActivity()).initBinder(freebean.getProductId(), freebean.getAudioSize(), true, freebean.getHeadImageObj(), freebean.getLessonId(), null);
                        }
                    } else {
                        ((MainActivity) getActivity()).initBinder(freebean.getProductId(), freebean.getAudioSize(), true, freebean.getHeadImageObj(), freebean.getLessonId(), null);
                    }

                }
            });
            Glide.with(getContext()).load(freebean.getHeadImageObj()).into(mholder.free_course_item_inadapter_palystutas_bg);
            mholder.freecourseiteminadaptermore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DayClassesDetailActivity.startSelf(getActivity(), freebean.getProductId(), "0");
                }
            });
            Log.e("TAG", "onBindViewHolder: " + MySharedpreferences.getString("playId").equals(freebean.getProductId() + "&" + freebean.getLessonId()) + "   " + MySharedpreferences.getBoolean("isPlay"));
            // The same key test marks the playing lesson with maintextcolor and the paly_ing icon.
            // Other rows get c55 and paly_stop. Notifying the adapter reruns this check.
            if (MySharedpreferences.getString("playId").equals(freebean.getProductId() + "&" + freebean.getLessonId()) && MySharedpreferences.getBoolean("isPlay")) {
                mholder.freecourseiteminadapterlessonname.setTextColor(getResources().getColor(R.color.maintextcolor));
                mholder.freecourseiteminadapterpalystutas.setImageResource(R.drawable.paly_ing);
            } else {
                mholder.freecourseiteminadapterpalystutas.setImageResource(R.drawable.paly_stop);
                mholder.freecourseiteminadapterlessonname.setTextColor(getResources().getColor(R.color.c55));
            }
        }

        @Override
        public int getItemCount() {
            return freeCourses.size();
        }
    }

    private class Mholder extends RecyclerView.ViewHolder {
        CircleImageView free_course_item_inadapter_palystutas_bg;
        TextView freecourseiteminadapterlessonname;
        ImageView freecourseiteminadapterpalystutas;
        ImageView freecourseiteminadaptermore;
        TextView freecourseiteminadaptercoursename;
        CircleImageView freecourseiteminadapterhead;
        LinearLayout need_to_play;
        View line;

        public Mholder(View itemView) {
            super(itemView);
            need_to_play = (LinearLayout) itemView.findViewById(R.id.need_to_play);
            line = itemView.findViewById(R.id.line);
            free_course_item_inadapter_palystutas_bg = (CircleImageView) itemView.findViewById(R.id.free_course_item_inadapter_palystutas_bg);
            freecourseiteminadapterlessonname =
                    (TextView) itemView.findViewById(R.id.free_course_item_inadapter_lessonname);
            freecourseiteminadapterpalystutas = (ImageView) itemView.findViewById(R.id.free_course_item_inadapter_palystutas);
            freecourseiteminadaptermore = (ImageView) itemView.findViewById(R.id.free_course_item_inadapter_more);
            freecourseiteminadaptercoursename = (TextView) itemView.findViewById(R.id.free_course_item_inadapter_coursename);
            freecourseiteminadapterhead = (CircleImageView) itemView.findViewById(R.id.free_course_item_inadapter_head);
            // Each free-course row is fixed at 76dp high.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(getContext(), 76f));
            itemView.setLayoutParams(layoutParams);
        }
    }

    public void updataPalyViewImageStatus() {
        // Does the same redraw as notifyFreeAdapter, but calls freeadapter directly. It is meant
        // for use after the free-course row has been bound.
        freeadapter.notifyDataSetChanged();
    }

    public void refresh() {
        // Refetches only the boutique and micro courses. Each callback passes through initDatas,
        // which notifies the existing adapter as long as the other lists still hold data.
        getBoutiqueCourse();
        getMicroCourse();

    }

    private class ClassHolder extends RecyclerView.ViewHolder {
        TextView class_type_title;
        ImageView head;
        TextView title, name;
        TextView desp;
        ImageView new_img;
        TextView price;
        TextView blues;
        TextView status;
        View ititemView;
        TextView totalLookNum;
        TextView more;
        RelativeLayout firstShow;
        TextView tv_update_tv;
        public ClassHolder(View itemView) {
            super(itemView);
            // Keeps the row's root view so onBindViewHolder can attach the course click to it.
            ititemView = itemView;
            class_type_title = (TextView) itemView.findViewById(R.id.class_type_title);
            tv_update_tv = (TextView) itemView.findViewById(R.id.tv_update_tv);
            more = (TextView) itemView.findViewById(R.id.dayclass_more);
            firstShow = (RelativeLayout) itemView.findViewById(R.id.iv_day_classes_new);
            head = (ImageView) itemView.findViewById(R.id.iv_day_classes_head);
            title = (TextView) itemView.findViewById(R.id.tv_day_classes_title);
            name = (TextView) itemView.findViewById(R.id.tv_day_classes_name);
            new_img = (ImageView) itemView.findViewById(R.id.new_img);
            desp = (TextView) itemView.findViewById(R.id.tv_day_classes_desp);
            price = (TextView) itemView.findViewById(R.id.tv_day_classes_price);
            blues = (TextView) itemView.findViewById(R.id.tv_day_classes_blues);
            status = (TextView) itemView.findViewById(R.id.tv_day_classes_status);
            totalLookNum = (TextView) itemView.findViewById(R.id.tv_day_classes_totalLookNum);

            // Course rows are forced to full width with wrapped height.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);
        }
    }
}
