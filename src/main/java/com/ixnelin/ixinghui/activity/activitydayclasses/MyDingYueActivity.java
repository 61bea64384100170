/*
 * Lists the user's subscribed orders in a pull-to-refresh list and keeps a bottom player bar in
 * step with playback. Orders flow from requestFirst or requestNext into datas, then through
 * solveData, which sets each course's num from files on disk, and on to initData and the adapter.
 * The player bar is first filled in init from the "isPlay" preference and the static
 * MyApp.currentlesson. After that, StartNewLessonEvent refreshes it and PlayShowOrHideEvent slides
 * it in or out. Both event handlers run on the main thread and touch views, so init must bind them
 * before onCreate registers with EventBus.
 */
package com.ixnelin.ixinghui.activity.activitydayclasses;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.bean.Order;
import com.ixnelin.ixinghui.event.PlayShowOrHideEvent;
import com.ixnelin.ixinghui.event.StartNewLessonEvent;
import com.ixnelin.ixinghui.request.VoiceLoading;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetOrderListResponse;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MineDialog;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class MyDingYueActivity extends BaseActivity implements PullToRelashLayout.OnPullToRelashListener {

    private MyTitle mt_ding;
    private PullToRelashLayout pullmenu;
    private MAdapter adapter;
    private EmptyAndNetErr eane;
    /**
     * Shared by the adapter, solveData and both request callbacks. requestFirst replaces its
     * contents, while requestNext appends to them.
     */
    private List<Order> datas = new ArrayList<>();
    private LinearLayout playView;
    private ImageView playViewplaystutas;
    private TextView playViewname;
    private TextView playViewtitle;
    private ImageView playViewhead;
    private ImageView playViewclose;
    private MineDialog wifiDialog;
    /**
     * Set only by StartNewLessonEvent, so it stays null until such an event arrives. The
     * player-bar click passes it on, while init reads MyApp.currentImageUrl instead.
     */
    String currentImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ding_yue);
        init();
        // Registered after init so that event handlers never find the player-bar views still null.
        EventBus.getDefault().register(this);
        requestFirst();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * True while a slide animation of the player bar is running. A show or hide event that arrives
     * meanwhile is dropped, not queued.
     */
    boolean isRunning;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUpdatasBottomPaly(StartNewLessonEvent event) {
        MyApp.currentlesson = event.getLesson();
        currentImageUrl = event.getHeadImage();
        playViewtitle.setText(event.getTitle());
        playViewname.setText(event.getName());
        GlideUtils.loadRoundImageRectCenterCropAndR(R.drawable.bg_text, this, SizeUtil.dpToPx(this, 44), SizeUtil.dpToPx(this, 44), playViewhead, event.getHeadImage(), 6);
        if (event.isPlay()) {
            playViewclose.setVisibility(View.GONE);
            playViewplaystutas.setImageResource(R.drawable.bofang_bottom_play);
        } else {
            playViewclose.setVisibility(View.VISIBLE);
            playViewplaystutas.setImageResource(R.drawable.bofang_bottom_stop);
        }
        // Brings the bar back after the close button has hidden it.
        if (playView.getVisibility() == View.GONE) {
            playView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showOrhide(PlayShowOrHideEvent event) {
        if (!isRunning) {
            if ("2".equals(event.getShoworhide())) {
                // Moves it by twice its own height. For example, a 60 px bar ends at translationY
                // 120, well below the bottom edge.
                ObjectAnimator mBottomAnimator = ObjectAnimator.ofFloat(playView, "translationY", playView.getHeight() * 2);
                // Set before start() so that a second event in the same frame is already rejected.
                isRunning = true;
                mBottomAnimator.setDuration(600).start();
                mBottomAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isRunning = true;

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isRunning = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

            } else {
                // Target 0 returns the bar to where the layout put it, whatever its earlier offset
                // was.
                ObjectAnimator mBottomAnimator = ObjectAnimator.ofFloat(playView, "translationY", 0f);
                isRunning = true;
                mBottomAnimator.setDuration(600).start();
                mBottomAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isRunning = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isRunning = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }

        }

    }

    private void init() {
        playView = (LinearLayout) findViewById(R.id.playView);
        playViewplaystutas = (ImageView) findViewById(R.id.playView_play_stutas);
        playViewname = (TextView) findViewById(R.id.playView_name);
        playViewtitle = (TextView) findViewById(R.id.playView_title);
        playViewhead = (ImageView) findViewById(R.id.playView_head);
        playViewclose = (ImageView) findViewById(R.id.playView_close);


        mt_ding = (MyTitle) findViewById(R.id.mt_ding_yue);
        pullmenu = (PullToRelashLayout) findViewById(R.id.prsml_ding);
        eane = (EmptyAndNetErr) findViewById(R.id.eane_empty);
        // The retry button reruns the first-page load, which clears and refills the list.
        eane.setRequstAgin(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFirst();
            }
        });
        mt_ding.setBack(this);
        mt_ding.setTitleName("我的订购");
        mt_ding.getRightImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyDingYueActivity.this, PlayActivity.class));
            }
        });

        pullmenu.setOnPullToRelashListener(this);


        // Restores the bar from the stored "isPlay" flag. Text and image are filled only when a
        // current lesson is held in memory, but the icon state is set either way.
        if (MySharedpreferences.getBoolean("isPlay")) {
            playView.setVisibility(View.VISIBLE);
            if (MyApp.currentlesson != null) {
                playViewtitle.setText(MyApp.currentlesson.getTitle());
                playViewname.setText(MyApp.currentlesson.getName());
                GlideUtils.loadRoundImageRectCenterCropAndR(R.drawable.bg_text, this, SizeUtil.dpToPx(this, 44), SizeUtil.dpToPx(this, 44), playViewhead, MyApp.currentImageUrl, 6);
            }


            playViewplaystutas.setImageResource(R.drawable.bofang_bottom_play);
            playViewclose.setVisibility(View.GONE);
        } else {
            playViewplaystutas.setImageResource(R.drawable.bofang_bottom_stop);
            playViewclose.setVisibility(View.VISIBLE);
        }

        playViewplaystutas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling reads the stored flag, not the icon. The icon and close button are
                // switched here at once rather than waiting for an event.
                if (MySharedpreferences.getBoolean("isPlay")) {
                    pause(null);
                    playViewclose.setVisibility(View.VISIBLE);
                    playViewplaystutas.setImageResource(R.drawable.bofang_bottom_stop);
                } else {
                    playViewclose.setVisibility(View.GONE);
                    start(null);
                    playViewplaystutas.setImageResource(R.drawable.bofang_bottom_play);
                }
            }
        });
        // Only hides the bar. A later StartNewLessonEvent makes it visible again.
        playViewclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MyDingYueActivity.this, "WN_player_1");
                playView.setVisibility(View.GONE);
            }
        });

        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MyDingYueActivity.this, "WN_player");
                // Nothing to open until a lesson has been set, either by an event or earlier in
                // the app.
                if (MyApp.currentlesson == null) return;
                PlayActivity.startSelf(MyDingYueActivity.this, MyApp.currentlesson.getProductId() + "", "", true, currentImageUrl, -2, MyApp.currentlesson.getLessonId() + "");
            }
        });

    }

    //计算显示的数字
    private void solveData() {
        ////=====处理之下用要显示数字
        try {
            // For each order, counts the files under VoiceLoading.root_path whose names contain
            // "<productId>&" (not right after a digit) and stores that count, capped at the course's lessonNum, as the
            // course num. Example: productId 12 with files "12&a" and "12&b" and lessonNum 1 gives
            // num 1.
            if (datas != null && datas.size() > 0) {
                // Each course's num is recomputed from scratch on every call, so orders appended
                // by requestNext get counted too.
                for (int i = 0; i < datas.size(); i++) {
                    Order order = datas.get(i);
                    Course course = order.getCourse();
                    String s = course.getProductId() + "&";
                    int temp = 0;
                    String root_path = VoiceLoading.root_path;
                    File root_file = new File(root_path);
                    // Created if absent so that listFiles has a directory to read.
                    if (!root_file.exists())
                        root_file.mkdirs();
                    // Any exception here is swallowed by the catch below. Orders after the failing
                    // one keep their previous num.
                    File[] files = root_file.listFiles();
                    for (File file : files
                            ) {
                        String name = file.getName();
                        if (name.matches("(.*\\D)?" + s + ".*")) {
                            //存在
                            temp++;
                        }
                    }
                    // Example: 5 matching files and lessonNum 3 give num 3; 2 matching files give
                    // num 2.
                    int all = course.getLessonNum();
                    if (temp > all)
                        temp = all;
                    course.setNum(temp);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * With no orders, it shows the placeholder in state 4 and hides the list. Otherwise it builds
     * the adapter and layout manager once and only notifies on later calls.
     */
    private void initData() {
        if (datas == null || datas.size() == 0) {
            //无数据显示
            eane.setVisibility(View.VISIBLE);
            eane.setShows(4);
            eane.setTV("暂无订阅数据");
            pullmenu.setVisibility(View.GONE);
        } else {
            if (adapter == null) {
                adapter = new MAdapter();
                pullmenu.getSupperRecyclerView().setAdapter(adapter);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                pullmenu.getSupperRecyclerView().setLayoutManager(linearLayoutManager);

            } else {
                adapter.notifyDataSetChanged();
            }
            eane.setVisibility(View.GONE);
            pullmenu.setVisibility(View.VISIBLE);
        }

    }

    //==========================向服务器请求数据
    private void requestFirst() {
        // The placeholder state is changed only when nothing is listed yet, so a refresh keeps the
        // current rows visible until the reply arrives.
        if (datas.size() == 0) {
            eane.setShows(1);
        }
        // Asks for the first page with 10 as its argument. The same call serves the initial load,
        // the retry button and pull-to-refresh.
        DayClassesRequest.getInstance().getOrderListFirst(10, new MDBaseResponseCallBack<GetOrderListResponse>() {
            @Override
            public void onError(Exception e) {
                eane.setShows(3);
                pullmenu.setPullSuccess();
            }

            @Override
            public void onResponse(GetOrderListResponse response) {
                eane.setShows(2);
                // Cleared only on success, so a failed refresh leaves the old rows in place.
                if (datas != null)
                    datas.clear();
                pullmenu.setPullSuccess();
                if (response.getResult() != null)
                    datas.addAll(response.getResult());
                // Runs before initData so that the rows bind with up-to-date num values.
                solveData();
                // Skips touching views when the activity is already closing as the reply arrives.
                if (!isFinishing())
                    initData();
                // Tells the pull layout to stop offering load-more once the server reports no
                // further pages.
                if (!response.isHasMore()) {
                    pullmenu.setIshavemore(1);
                }
            }
        });
    }

    /**
     * Appends the next page. No page argument is passed, and this activity keeps no paging
     * position of its own.
     */
    private void requestNext() {

        DayClassesRequest.getInstance().getOrderListNext(new MDBaseResponseCallBack<GetOrderListResponse>() {
            @Override
            public void onError(Exception e) {
                pullmenu.setLoadSuccess();
            }

            @Override
            public void onResponse(GetOrderListResponse response) {
                pullmenu.setLoadSuccess();
                if (response != null && response.getResult() != null) {
                    datas.addAll(response.getResult());
                    solveData();
                    // Uses the adapter that initData created after a first page with data.
                    adapter.notifyDataSetChanged();
                    if (!response.isHasMore()) {
                        pullmenu.setIshavemore(1);
                    }
                }
            }
        });
    }


    @Override
    public void pullMore() {
        requestFirst();
    }

    @Override
    public void loadMore() {
        requestNext();
    }

    /**
     * Returns the part of path before the first "mp3?", or "" for null. For example, "h/x.mp3?t=1"
     * gives "h/x.", and a path without "mp3?" comes back whole.
     */
    public String getKey(String path) {
        if (path != null) {
            return path.split("mp3\\?")[0];
        } else {
            return "";
        }

    }

    /**
     * Caches the view lookups of one learnfragment_item_hasbuy row, so binding does no
     * findViewById.
     */
    class BuyHolder extends RecyclerView.ViewHolder {
        RelativeLayout context_group;
        TextView learnTitle;
        TextView learnnameAndPosition;
        TextView learnLearnStatus;
        RelativeLayout moregroup;
        ImageView moredot;
        TextView more;
        ImageView newdot;
        ImageView learnimage;
        LinearLayout totalgroup;
        TextView totalnum;

        public BuyHolder(View itemView) {
            super(itemView);
            context_group = (RelativeLayout) itemView.findViewById(R.id.context_group);
            learnTitle = (TextView) itemView.findViewById(R.id.learn_title);
            learnnameAndPosition = (TextView) itemView.findViewById(R.id.learn_name_position);
            learnLearnStatus = (TextView) itemView.findViewById(R.id.learn_learn_status);
            moregroup = (RelativeLayout) itemView.findViewById(R.id.more_group);
            moredot = (ImageView) itemView.findViewById(R.id.more_dot);
            more = (TextView) itemView.findViewById(R.id.more);
            newdot = (ImageView) itemView.findViewById(R.id.new_dot);
            learnimage = (ImageView) itemView.findViewById(R.id.learn_image);
            totalgroup = (LinearLayout) itemView.findViewById(R.id.total_group);
            totalnum = (TextView) itemView.findViewById(R.id.total_num);

        }
    }


    /**
     * Binds each row straight from datas by position. Its item count is datas.size(), so it must
     * be notified after each change to that list.
     */
    private class MAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public MAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BuyHolder(LayoutInflater.from(MyDingYueActivity.this).inflate(R.layout.learnfragment_item_hasbuy, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
            final Order order = datas.get(position);
            BuyHolder holder = (BuyHolder) mholder;

            // Both groups are hidden on every bind, so a recycled row never shows them.
            holder.totalgroup.setVisibility(View.GONE);
            holder.moregroup.setVisibility(View.GONE);
            if (order.getIsUpdate() == 1) {
                holder.newdot.setVisibility(View.VISIBLE);
            } else {
                holder.newdot.setVisibility(View.GONE);
            }
            GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_2, MyDingYueActivity.this, SizeUtil.dpToPx(MyDingYueActivity.this, 65), SizeUtil.dpToPx(MyDingYueActivity.this, 80), holder.learnimage, order.getCourse().getHeadImage(), 6);
            holder.learnTitle.setText(order.getCourse().getName() + "");
            holder.learnnameAndPosition.setText(order.getCourse().getUser().getName() + "·" + order.getCourse().getLabel());
            // Builds the right part of the status line. For example, learningNum 3, blues 10 and
            // updstatus 1 give "已学完3节/共10节"; with any other updstatus it reads "已学完3节/已更新10节".
            String s;
            if (order.getCourse().getUpdstatus() == 1) {
                s = "共" + order.getCourse().getBlues() + "节";
            } else {
                s = "已更新" + order.getCourse().getBlues() + "节";
            }


            // The listener captures this row's final order, so rebinding a recycled holder
            // replaces it with the new order.
            holder.context_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DayClassesDetailActivity.startSelf(MyDingYueActivity.this, order.getProductId() + "", order.getUserId() + "");
                }
            });
            holder.moregroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyDingYueActivity.this, MyDingYueActivity.class);
                    startActivity(intent);
                }
            });
            holder.learnLearnStatus.setText("已学完" + order.getCourse().getLearningNum() + "节/" + s);
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }
}
