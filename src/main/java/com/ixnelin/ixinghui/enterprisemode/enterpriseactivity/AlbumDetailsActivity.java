/*
 * Shows one album: a header with the album's details and, for some company-logged-in users, a pie
 * chart of learning status, then one row per course and a footer row. onCreate reads albumId and
 * isBuy from the intent and picks presentId, then wires the views and registers with EventBus. It
 * then starts two independent requests: requestFirst loads the album and course list, and
 * requestButton loads the order count. Successful album loads refill the shared datas list in
 * place and call initData, which creates MyAdapter once and later only notifies it. The price
 * button adds the album to the order; the count refetch then shows or hides the floating order
 * button and its badge, with an animation when the EventBus event asks for one.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.enterprisemode.bean.IntentBean;
import com.ixnelin.ixinghui.enterprisemode.view.DragFloatActionButton;
import com.ixnelin.ixinghui.enterprisemode.view.OrderButtonAnimation;
import com.ixnelin.ixinghui.enterprisemode.view.QYShareBottomDialog;
import com.ixnelin.ixinghui.event.UpdataButtonEvent;
import com.ixnelin.ixinghui.request.request.EnterpriseRequest;
import com.ixnelin.ixinghui.response.enterprise_response.AlbumDetailsResponse;
import com.ixnelin.ixinghui.response.enterprise_response.OrderAmountResponse;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.GuideView;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.PullToRelashLayout;
import com.ixnelin.ixinghui.view.SupperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * As the pull-to-refresh listener, pullMore reloads the whole album and loadMore does nothing.
 */
public class AlbumDetailsActivity extends BaseActivity implements PullToRelashLayout.OnPullToRelashListener {
    private MyTitle myTitle;
    private PullToRelashLayout ptrl_day_calsses;
    /**
     * The same list instance is handed to MyAdapter, so every reload clears and refills it in
     * place rather than replacing it; the adapter reads course i at row i+1.
     */
    private List<AlbumDetailsResponse.AlbumCourseListBean> datas = new ArrayList<>();
    private MyAdapter adapter;
    /**
     * Starts as the intent extra and is overwritten with the album id from each successful
     * response; both the album fetch and insertOrderDetails use it.
     */
    String albumId;
    TextView course_detail_price;
    LinearLayout price_group;
    /**
     * Album from the last successful response; the header row, the learning-situation screen and
     * the share dialog all read it from here.
     */
    private AlbumDetailsResponse.AlbumBean album;
    TextView prsent_price;
    private EmptyAndNetErr statusView;
    /**
     * Defaults to 2 when the extra is absent; the code treats 2 as one case (price group shown,
     * footer image dibutoast, course detail opened with false) and any other value as the other.
     */
    private int isBuy = 2;
    private DragFloatActionButton dragbutton;
    private TextView dragbutton_amount;
    /**
     * Owner id for order requests: the stored userId when isQYLogin is set, otherwise the device
     * id turned into a string.
     */
    String presentId;
    /**
     * Last count from requestButton; stays 0 until the first count response arrives, and the
     * price-button callback reads it to choose between posting the event and refetching directly.
     */
    private int orderDetailsCount;
    private ImageView order_animation_img;
    /**
     * Album URL from the last successful response, handed to the share dialog.
     */
    private String shareUrl;

    /**
     * Setup order matters: init assigns ptrl_day_calsses and course_detail_price, which the
     * background call and initGuide then use, so both must come after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_details);
        myTitle = (MyTitle) findViewById(R.id.title);
        price_group = (LinearLayout) findViewById(R.id.price_group);
        order_animation_img= (ImageView) findViewById(R.id.order_animation_img);
        albumId = getIntent().getStringExtra("albumId");
        // The price group below uses the same extra with the same default of 2, so it stays in
        // step with isBuy.
        isBuy = getIntent().getIntExtra("isBuy", 2);
        if (getIntent().getIntExtra("isBuy", 2) == 2) {
            price_group.setVisibility(View.VISIBLE);
        } else {
            price_group.setVisibility(View.GONE);
        }
        // A company login uses the account's userId as presentId; anyone else is identified by the
        // device id, so their orders are tied to the device.
        if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
            presentId = MySharedpreferences.getString("userId");
        } else {
            presentId = MathUtil.getDeviceID() + "";
        }

        init();
        setViewBackgroundColor(ptrl_day_calsses);
        // Registered before the requests start, so an UpdataButtonEvent posted by the price button
        // is received; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        request();
        // Runs after init because the guide points at course_detail_price, which init looks up.
        initGuide();
    }

    GuideView guideView;
    /**
     * Shows a one-time guide image for users who are not company-logged-in. The flag is stored
     * before the guide is built, so it counts as shown even if the screen closes before the guide
     * is tapped.
     */
    private  void initGuide(){
        if (!MySharedpreferences.getOtherBoolean("isQYLogin")) {
            if (!MySharedpreferences.getOtherBoolean("isHasShowLead")) {
                MySharedpreferences.putOtherBoolean("isHasShowLead", true);
                GuideView.Builder builder = GuideView.Builder
                        .newInstance(this)
                        .setBgColor(getResources().getColor(R.color.shadow));
                guideView = builder.build();
                ImageView iv=new ImageView(this);
                iv.setImageResource(R.drawable.qy_lead2);
                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                iv.setLayoutParams(params);

                // The guide highlights the price button with a rectangle and places the image at
                // its left top.
                guideView.setTargetView(course_detail_price);
                guideView.setCustomGuideView(iv);
                guideView.setDirection(GuideView.Direction.LEFT_TOP);
                guideView.setShape(GuideView.MyShape.RECT);
                guideView.show();
                // Tapping the guide only hides it; the flag was already set, so it will not appear
                // again.
                guideView.setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        guideView.hide();
                    }
                });
            }
        }
    }

    /**
     * Looks up the views and attaches every click handler. It must run before anything touches
     * ptrl_day_calsses, course_detail_price or statusView.
     */
    private void init() {
        ptrl_day_calsses = (PullToRelashLayout) findViewById(R.id.ptrlv_day_classes);
        course_detail_price = (TextView) findViewById(R.id.course_detail_price);
        prsent_price = (TextView) findViewById(R.id.prsent_price);
        statusView = (EmptyAndNetErr) findViewById(R.id.statusView);
        dragbutton = (DragFloatActionButton) findViewById(R.id.dragbutton);//悬浮订单
        dragbutton_amount = (TextView) findViewById(R.id.dragbutton_amount);
        // The floating order button opens the order list; requestButton decides whether it is
        // visible.
        dragbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AlbumDetailsActivity.this, EnterpriseMyOrderActivity.class));//我的订单
            }
        });
        // The retry action on the status view reloads only the album, not the order count.
        statusView.setRequstAgin(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFirst();
            }
        });
        myTitle.setBack(this);
        myTitle.setTitleName("专辑课详情");
        // The share button passes the share URL and album as they stand when it is tapped, that
        // is, whatever the last successful fetch stored.
        myTitle.setRightButton(R.drawable.share2, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QYShareBottomDialog shareBottomDialog = new QYShareBottomDialog(AlbumDetailsActivity.this, R.style.add_dialog, shareUrl,"23",album);
                shareBottomDialog.show();
            }
        });
        course_detail_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds this album to the order, with type "2", for presentId. On error only a
                // toast is shown and the order button is left unchanged.
                EnterpriseRequest.getInstance().insertOrderDetails("2", albumId, presentId, new MDBaseResponseCallBack<AlbumDetailsResponse>() {
                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(AlbumDetailsActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(AlbumDetailsResponse response) {
                        Toast.makeText(AlbumDetailsActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                        // The event is posted only when the last fetched count was 0, which means
                        // the floating order button is hidden. The subscriber then refetches the
                        // count and plays the add-to-order animation. When the count was already
                        // non-zero, nothing is posted; the count is refetched without animation.
                        if(orderDetailsCount==0){
                            EventBus.getDefault().post(new UpdataButtonEvent(true));
                        } else {
                            requestButton(false);
                        }
                    }
                });
            }
        });
        // The pull layout's own header and footer are removed after the listener is set; the
        // adapter supplies its own header and footer rows.
        ptrl_day_calsses.setOnPullToRelashListener(this);
        ptrl_day_calsses.removeHeader();
        ptrl_day_calsses.removeFooter();

    }

    /**
     * The album request and the order-count request are independent, and their callbacks may
     * finish in either order.
     */
    private void request() {
        requestFirst();
        requestButton(false);
    }

    /**
     * Runs on the main thread. The event's flag, true when posted from the price button, makes the
     * refetched count animate in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataOrderButton(UpdataButtonEvent event) {
        requestButton(event.isStarAnimation());
    }

    /**
     * Unregisters from EventBus to match the register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called after each successful album load. An empty list switches the status view to state 4
     * with a "no courses" text. A non-empty list creates the adapter on the first call and only
     * notifies it on later calls, since it holds the same list.
     */
    private void initData() {
        if (datas == null || datas.size() == 0) {
            statusView.setShows(4);
            statusView.setTV("暂时没有课程");
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                if (AlbumDetailsActivity.this != null) {
                    adapter = new MyAdapter(AlbumDetailsActivity.this, datas);
                    // The adapter is set both on the inner recycler view and on the pull layout
                    // itself, and a vertical linear layout manager is attached.
                    ptrl_day_calsses.getSupperRecyclerView().setAdapter(adapter);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AlbumDetailsActivity.this);
                    ptrl_day_calsses.getSupperRecyclerView().setLayoutManager(linearLayoutManager);
                    ptrl_day_calsses.setAdapter(adapter);
                }
            }
            ptrl_day_calsses.setVisibility(View.VISIBLE);
            // Moves the status view to state 2 once rows exist; state 1 is set while loading an
            // empty list and state 3 after a failed load of an empty list.
            statusView.setShows(2);
            // Row clicks are left empty here; course rows set their own click handlers in
            // onBindViewHolder.
            ptrl_day_calsses.setOnItemClickListener(new SupperRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                }
            });

        }
    }

    /**
     * Fetches the order count for presentId. A count of 0 hides both the button and the badge; any
     * other count shows the button and then shows the badge, after the animation when
     * isSHowAnimation is true or at once otherwise. Errors are ignored, leaving the button as it
     * was.
     */
    private void requestButton(final boolean isSHowAnimation) {
        EnterpriseRequest.getInstance().getOrderDetailsCount(presentId, new MDBaseResponseCallBack<OrderAmountResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(final OrderAmountResponse response) {
                // Stored before the views change so the next price-button tap sees the current
                // count.
                orderDetailsCount = response.getOrderDetailsCount();
                if (response.getOrderDetailsCount() == 0) {
                    dragbutton.setVisibility(View.GONE);
                    dragbutton_amount.setVisibility(View.GONE);
                } else {
                    dragbutton.setVisibility(View.VISIBLE);
                    if (isSHowAnimation) {
                        // Loads the animation-list resource into the image so that getDrawable
                        // returns an AnimationDrawable; the cast depends on that resource type.
                        order_animation_img.setImageResource(R.drawable.orderbutton_animlist);
                        final AnimationDrawable animationDrawable = (AnimationDrawable) order_animation_img.getDrawable();
                        // The badge stays hidden while the animation plays. In onEnd the drawable
                        // is stopped and the badge is shown, e.g. a count of 3 appears as "3" only
                        // after the frames finish.
                        OrderButtonAnimation animation = new OrderButtonAnimation(animationDrawable,new OrderButtonAnimation.onAnimationListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onEnd() {
                                dragbutton_amount.setVisibility(View.VISIBLE);
                                animationDrawable.stop();
                                dragbutton_amount.setText(""+response.getOrderDetailsCount());

                            }
                        });
                        animation.start();

                    }else {
                        dragbutton_amount.setVisibility(View.VISIBLE);
                        dragbutton_amount.setText(""+response.getOrderDetailsCount());
                    }

                }
            }
        });
    }

    /**
     * Loads the album and its courses. The loading state is shown only when no rows exist yet, so
     * a pull-to-refresh keeps the current list on screen while it waits.
     */
    private void requestFirst() {
        if (datas.size() == 0) {
            statusView.setShows(1);
        }
        // A company login sends the stored userId with the request; otherwise null is sent. Both
        // callbacks update the same fields in the same way.
        if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
            EnterpriseRequest.getInstance().getAlbumForApp(albumId, MySharedpreferences.getString("userId"), new MDBaseResponseCallBack<AlbumDetailsResponse>() {
                @Override
                public void onError(Exception e) {
                    // On failure with rows already shown, only the pull indicator is ended; with
                    // no rows, the status view switches to state 3, whose retry calls this method
                    // again.
                    if (datas.size() != 0)
                        ptrl_day_calsses.setPullSuccess();
                    else
                        statusView.setShows(3);
                }

                @Override
                public void onResponse(AlbumDetailsResponse response) {
                    // Rows exist only when this is a refresh, so the pull indicator is ended just
                    // in that case.
                    if (datas.size() != 0) {
                        ptrl_day_calsses.setPullSuccess();
                    }
                    if (datas != null) {
                        datas.clear();
                    }
                    Log.e("TAG", "userId:  cg ");
                    // The old courses are cleared first, so the list becomes exactly what the
                    // response holds rather than growing with each refresh.
                    datas.addAll(response.getAlbumCourseList());
                    album = response.getAlbum();
                    shareUrl = response.getAlbumUrl();
                    if (album != null) {
                        // Takes the id from the response, so later order inserts and refreshes use
                        // the server's album id.
                        albumId = album.getAlbumId() + "";
                        // The price label is the dingyue string resource followed by the album
                        // price.
                        prsent_price.setText(getResources().getString(R.string.dingyue) + album.getPrice());
                    }
                    initData();
                }
            });
        } else {
            // Branch for users without a company login: the same request is sent with a null user
            // id.
            EnterpriseRequest.getInstance().getAlbumForApp(albumId, null, new MDBaseResponseCallBack<AlbumDetailsResponse>() {
                @Override
                public void onError(Exception e) {
                    if (datas.size() != 0)
                        ptrl_day_calsses.setPullSuccess();
                    else
                        statusView.setShows(3);
                }

                @Override
                public void onResponse(AlbumDetailsResponse response) {
                    if (datas.size() != 0) {
                        ptrl_day_calsses.setPullSuccess();
                    }
                    if (datas != null) {
                        datas.clear();
                    }
                    // The same steps as the logged-in branch, with the share URL stored before the
                    // list is refilled.
                    shareUrl = response.getAlbumUrl();
                    datas.addAll(response.getAlbumCourseList());
                    album = response.getAlbum();
                    if (album != null) {
                        albumId = album.getAlbumId() + "";
                        prsent_price.setText(getResources().getString(R.string.dingyue) + album.getPrice());
                    }
                    initData();
                }
            });
        }
    }

    /**
     * Pull-to-refresh reloads the album; the order count is not refetched here.
     */
    @Override
    public void pullMore() {
        requestFirst();
    }

    /**
     * Left empty: requestFirst replaces the whole list, so there is no further page to append.
     */
    @Override
    public void loadMore() {

    }

    /**
     * Adds a header row and a footer row around the courses. For 3 courses there are 5 rows: row 0
     * is the header (type 1), rows 1 to 3 are courses (type 100) and row 4 is the footer (type 2).
     */
    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<AlbumDetailsResponse.AlbumCourseListBean> datas;
        private Context context;

        public MyAdapter(Context context, List<AlbumDetailsResponse.AlbumCourseListBean> lists) {
            this.context = context;
            this.datas = lists;
        }

        /**
         * Type 1 builds the album header, type 2 the footer, and every other type a course row.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == 1 ? new AlbumIntroduceHolder(LayoutInflater.from(context).inflate(R.layout.album_details_item_1, parent, false)) : viewType == 2 ? new FootHolder(LayoutInflater.from(context).inflate(R.layout.enterprise_foot_item, parent, false)) : new AlbumCourseHolder(LayoutInflater.from(context).inflate(R.layout.albumlist_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mholder, final int position) {
            // The footer image depends on isBuy: dibutoast when it is 2, my_bottom_line otherwise.
            if (getItemViewType(position) == 2) {
                FootHolder holder = (FootHolder) mholder;
                if (isBuy == 2) {
                    holder.bottomImg.setImageResource(R.drawable.dibutoast);
                } else {
                    holder.bottomImg.setImageResource(R.drawable.my_bottom_line);
                }
            } else if (getItemViewType(position) == 1) {
                AlbumIntroduceHolder holder = (AlbumIntroduceHolder) mholder;
                // Reads the activity's album field, which requestFirst sets before initData
                // creates or notifies the adapter.
                Glide.with(AlbumDetailsActivity.this).load(album.getAlbumImgUrl()).into(holder.image);
                holder.amount.setText("共" + album.getLessonCount() + "课时");
                holder.content.setText(album.getIntroduction());
                holder.title.setText(album.getTitle());

                // The learning-situation block is shown only when all three hold: a company login,
                // isBuy other than 2, and QYRole "1". In every other case it is hidden.
                if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
                    if (isBuy == 2) {
                        holder.learningSituationLayout.setVisibility(View.GONE);
                    } else {
                        if ("1".equals(MySharedpreferences.getString("QYRole"))) {//QYRole为1时可以查看学习情况
                            holder.learningSituationLayout.setVisibility(View.VISIBLE);
                            holder.checkLearnDetailAlbum.setVisibility(View.VISIBLE);//查看专辑课的学习情况
                            holder.checkLearnDetailSpecial.setVisibility(View.GONE);
                            // The learning-situation screen gets an IntentBean with type 0 and the
                            // album's image, id, user count, lesson count and progress counts.
                            holder.checkLearnDetailAlbum.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    IntentBean bean = new IntentBean();
                                    bean.type = 0;
                                    bean.imgUrl = album.getAlbumImgUrl();
                                    bean.companyUserCount = album.getCompanyUserCount();
                                    bean.learningCount = album.getLessonCount();
                                    bean.lessonId = album.getAlbumId();
                                    bean.overCount = album.getOverCount();
                                    bean.studyIngCount = album.getStudyIngCount();
                                    LearningSituationActivity.start(AlbumDetailsActivity.this, bean);
                                }
                            });

                            List<PieEntry> list = new ArrayList<>();
                            // People who have not started are the company users minus those
                            // studying and those finished, clamped at 0. 10 users, 4 studying and
                            // 3 finished gives 3; 5, 4 and 3 would give -2, shown as 0.
                            int unLearnCount = album.getCompanyUserCount() - album.getStudyIngCount() - album.getOverCount();
                            if (unLearnCount < 0) {
                                unLearnCount = 0;
                            }
                            holder.unLearnTv.setText(String.valueOf(unLearnCount));
                            holder.learningTv.setText(String.valueOf(album.getStudyIngCount()));
                            holder.overLearnTv.setText(String.valueOf(album.getOverCount()));

                            // Entry order matches the color list order, so the first color goes to
                            // not-started, the second to studying and the third to finished.
                            PieEntry pieEntry3 = new PieEntry(unLearnCount, "未学习的人数");
                            PieEntry pieEntry2 = new PieEntry(album.getStudyIngCount(), "学习中的人数");
                            PieEntry pieEntry1 = new PieEntry(album.getOverCount(), "已学完的人数");
                            list.add(pieEntry3);
                            list.add(pieEntry2);
                            list.add(pieEntry1);

                            PieDataSet dataSet = new PieDataSet(list, "");
                            dataSet.setDrawIcons(false);
                            dataSet.setSliceSpace(1f);
                            dataSet.setSelectionShift(3f);
                            ArrayList<Integer> colors = new ArrayList<>();
                            colors.add(Color.rgb(255, 175, 105));
                            colors.add(Color.rgb(94, 128, 255));
                            colors.add(Color.rgb(255, 48, 0));
                            colors.add(ColorTemplate.getHoloBlue());
                            dataSet.setColors(colors);
                            PieData data = new PieData(dataSet);
                            data.setValueFormatter(new PercentFormatter());
                            // The text size of 0 and the transparent color keep slice values from
                            // being drawn; the counts appear only in the three text views.
                            data.setValueTextSize(0f);//设置饼状图上刻度文字大小
                            data.setValueTextColor(Color.TRANSPARENT);
                            holder.pieChart.setData(data);
                            Legend legend = holder.pieChart.getLegend();
                            legend.setEnabled(false);  //隐藏标记
                            // Clears any slice highlight carried over from a recycled chart, then
                            // redraws it with the new data.
                            holder.pieChart.highlightValues(null);
                            holder.pieChart.invalidate();

                        } else {
                            holder.learningSituationLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.learningSituationLayout.setVisibility(View.GONE);
                }
            } else {
                Log.e("TAG", "AlbumCourseHolder: " + position);
                AlbumCourseHolder holder = (AlbumCourseHolder) mholder;
                // The header takes row 0, so course i is at row i+1; row 1 shows datas.get(0).
                final AlbumDetailsResponse.AlbumCourseListBean model = datas.get(position - 1);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
                            // A company login opens the course detail with a flag that is true
                            // unless isBuy is 2; other users always get false. The last argument
                            // is 1 in both cases.
                            SpecialDetailsActivity.startSelf(AlbumDetailsActivity.this, model.getProductId() + "", isBuy == 2 ? false : true, 1);//专辑课的专题课详情
                        } else {
                            SpecialDetailsActivity.startSelf(AlbumDetailsActivity.this, model.getProductId() + "", false, 1);
                        }
                    }
                });
                // Loads the course image at 150x90 dp turned into pixels, with a corner radius of
                // 6 and shape_code_jianbian as the drawable passed with it.
                GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.shape_code_jianbian,AlbumDetailsActivity.this,SizeUtil.dpToPx(AlbumDetailsActivity.this,150), SizeUtil.dpToPx(AlbumDetailsActivity.this,90), holder.image, model.getImage(), 6); //设置圆角 像素
                holder.title.setText(model.getName());
                // Progress is shown only for a company login with isShowMine 0, which is also the
                // value when the extra is absent; otherwise the row shows the course's user name.
                if (MySharedpreferences.getOtherBoolean("isQYLogin") && getIntent().getIntExtra("isShowMine", 0) == 0) {//企业登录时显示学习进度
                    holder.name.setVisibility(View.GONE);
                    holder.studyamount.setVisibility(View.VISIBLE);
                    holder.progressbar.setVisibility(View.VISIBLE);
                    // Role "1" shows how many people finished and a progress of finished people
                    // over company users, e.g. 7 of 20 gives 35. The progress is not set when the
                    // user count is 0, so the division never runs with 0.
                    if ("1".equals(MySharedpreferences.getString("QYRole"))) {
                        holder.studyamount.setText("已学完人数" + model.getOverCount());
                        if (model.getCompanyUserCount() != 0) {
                            holder.progressbar.setProgress(model.getOverCount() * 100 / model.getCompanyUserCount());
                        }
                    } else {
                        // For other roles, a learning count of 0 shows "not started yet" and skips
                        // the percentage division.
                        if (model.getLearningCount() == 0) {
                            holder.studyamount.setText("还未开始学习");
                        } else {
                            // If getLessonCount() is 0, the integer division throws
                            // ArithmeticException. The catch swallows it, and the percentage text
                            // is set to 0%.
                            try {
                                holder.studyamount.setText("已学" + model.getLearningCount() * 100 / model.getLessonCount() + "%");
                            } catch (Exception e) {
                                holder.studyamount.setText("已学0%");
                            }
                        }
                        try {
                            // Same division as above. With a lesson count of 0 the progress is set
                            // to 0. 3 of 12 lessons gives 25.
                            holder.progressbar.setProgress(model.getLearningCount() * 100  / model.getLessonCount());
                        } catch (Exception e) {
                            holder.progressbar.setProgress(0);
                        }
                    }

                } else {
                    // Outside the progress case, the user name is shown, and the study text and
                    // progress bar are hidden.
                    holder.name.setText(model.getUserName() + "");
                    holder.name.setVisibility(View.VISIBLE);
                    holder.studyamount.setVisibility(View.GONE);
                    holder.progressbar.setVisibility(View.GONE);
                }

            }
        }


        /**
         * The course count plus the header and footer. An empty list would still give 2 rows, but
         * initData creates the adapter only when the list is not empty.
         */
        @Override
        public int getItemCount() {
            return datas.size() + 2;
        }

        /**
         * Row 0 is type 1 and row datas.size()+1 is type 2; all rows between are 100. With 2
         * courses, row 3 is the footer.
         */
        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 1 : position == datas.size() + 1 ? 2 : 100;
        }
    }

    /**
     * A spacer holder whose constructor sets its view to full width and 20 dp high with
     * LinearLayout params.
     */
    private class LayoutHolder extends RecyclerView.ViewHolder {//占位

        public LayoutHolder(View itemView) {
            super(itemView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(AlbumDetailsActivity.this, 20));
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Footer holder with a fixed 60 dp height; onBindViewHolder picks its bottom image.
     */
    class FootHolder extends RecyclerView.ViewHolder {//占位
        private ImageView bottomImg;

        public FootHolder(View itemView) {
            super(itemView);
            bottomImg = (ImageView) itemView.findViewById(R.id.bottom_img);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(AlbumDetailsActivity.this, 60));
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Static, so it keeps no reference to the activity. Each new header holder looks up its views
     * and sets up its chart once in the constructor.
     */
    private static class AlbumIntroduceHolder extends RecyclerView.ViewHolder {
        private TextView title, amount, content;

        private ImageView image;
        private PieChart pieChart;
        private TextView overLearnTv;
        private TextView learningTv;
        private TextView unLearnTv;
        private TextView checkLearnDetailSpecial;
        private TextView checkLearnDetailAlbum;
        private LinearLayout learningSituationLayout;

        public AlbumIntroduceHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.content);
            title = (TextView) itemView.findViewById(R.id.title);
            amount = (TextView) itemView.findViewById(R.id.amount);
            image = (ImageView) itemView.findViewById(R.id.image);
            pieChart = (PieChart) itemView.findViewById(R.id.pie_chart);
            checkLearnDetailAlbum = (TextView) itemView.findViewById(R.id.check_learn_detail_album);
            checkLearnDetailSpecial = (TextView) itemView.findViewById(R.id.check_learn_detail_special);
            overLearnTv = (TextView) itemView.findViewById(R.id.over_learn_tv);
            learningTv = (TextView) itemView.findViewById(R.id.learning_tv);
            unLearnTv = (TextView) itemView.findViewById(R.id.unlearn_tv);
            learningSituationLayout = (LinearLayout) itemView.findViewById(R.id.learning_situation_layout);
            initPieChart();
        }

        /**
         * Setup done once per header holder: no description, a white hole, a fully transparent
         * outer circle, no rotation, and no slice or entry labels. Tapping a slice still
         * highlights it.
         */
        private void initPieChart() {
            pieChart.setUsePercentValues(false);
            Description description = pieChart.getDescription();
            description.setEnabled(false);
            pieChart.setDrawHoleEnabled(true);
            pieChart.setHoleColor(Color.WHITE);
            pieChart.setTransparentCircleColor(Color.WHITE);
            pieChart.setTransparentCircleAlpha(0);
            pieChart.setRotationEnabled(false);
            pieChart.setHighlightPerTapEnabled(true);
            pieChart.setDrawSliceText(false);//不绘制饼状图上的刻度text
            pieChart.setDrawEntryLabels(false);//不绘制饼状图分割的text
            getData();
        }

        /**
         * Fills the new chart with fixed 50/30/20 entries, styled the same way as in binding.
         * Binding replaces these with real counts only in the role "1" case; the block is hidden
         * in every other case.
         */
        private void getData() {
            List<PieEntry> list = new ArrayList<>();
            PieEntry pieEntry3 = new PieEntry(50, "未学习的人数");
            PieEntry pieEntry2 = new PieEntry(30, "学习中的人数");
            PieEntry pieEntry1 = new PieEntry(20, "已学完的人数");
            list.add(pieEntry3);
            list.add(pieEntry2);
            list.add(pieEntry1);

            PieDataSet dataSet = new PieDataSet(list, "");
            dataSet.setDrawIcons(false);
            dataSet.setSliceSpace(1f);
            dataSet.setSelectionShift(3f);
            ArrayList<Integer> colors = new ArrayList<>();
            colors.add(Color.rgb(255, 175, 105));
            colors.add(Color.rgb(94, 128, 255));
            colors.add(Color.rgb(255, 48, 0));
            colors.add(ColorTemplate.getHoloBlue());
            dataSet.setColors(colors);
            PieData data = new PieData(dataSet);
            data.setValueFormatter(new PercentFormatter());
            data.setValueTextSize(0f);//设置饼状图上刻度文字大小
            data.setValueTextColor(Color.TRANSPARENT);
            pieChart.setData(data);
            Legend legend = pieChart.getLegend();
            legend.setEnabled(false);  //隐藏标记
            pieChart.highlightValues(null);
            pieChart.invalidate();

        }
    }

    /**
     * Course row holder; onBindViewHolder decides whether the name or the study text and progress
     * bar are shown.
     */
    private static class AlbumCourseHolder extends RecyclerView.ViewHolder {
        private TextView title, name;
        private ImageView image;
        TextView studyamount;
        ProgressBar progressbar;

        public AlbumCourseHolder(View itemView) {
            super(itemView);
            progressbar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            studyamount = (TextView) itemView.findViewById(R.id.study_amount);
            name = (TextView) itemView.findViewById(R.id.name);
            title = (TextView) itemView.findViewById(R.id.title);
            image = (ImageView) itemView.findViewById(R.id.image);
        }
    }


}
