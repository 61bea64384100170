/*
 * Builds a study page whose list starts with a card of up to four subscribed courses and continues
 * with recently played free lessons. request() fetches the order list into lessons, and
 * requestHasListened() sends the ids saved under MyApp.LEARNEDHISTORY to the server and fills
 * hasLearns. Both callbacks end in initData(), which creates MAdapter on its first call and
 * afterwards only refreshes it. MAdapter reads lessons, hasLearns and totalCount directly, so a
 * rebind always reflects the latest responses. The recent list is fetched only from
 * refreshLeaern() or onHiddenChanged(), and only when the stored history holds ids that old does
 * not.
 */
package com.ixnelin.ixinghui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitydayclasses.CourseListActivity;
import com.ixnelin.ixinghui.activity.activitydayclasses.DayClassesDetailActivity;
import com.ixnelin.ixinghui.activity.activitydayclasses.MyDingYueActivity;
import com.ixnelin.ixinghui.activity.play.Play;
import com.ixnelin.ixinghui.bean.Order;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetOrderListResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.LearnedResponse;
import com.ixnelin.ixinghui.utils.DoViewUtils;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.EmptyAndNetErrone;
import com.ixnelin.ixinghui.view.GuideView;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * The host activity must be a MainActivity, because the play button, the guide callback and
 * showView cast getActivity() to it or use its static guideView.
 */
public class LearnFragment extends BaseFragment {

    /**
     * Cached root view: later onCreateView calls return the same tree, so inflation, listener
     * setup and the initial request happen only on the first creation.
     */
    View view;
    private PullToRelashLayout listView;
    private MAdapter adapter;
    /**
     * Orders from the last order-list response; they decide whether row 0 is the empty card or the
     * course card, and they are cleared and refilled on each response.
     */
    List<Order> lessons = new ArrayList<>();
    /**
     * Recent lessons from the last history response; adapter row i (i >= 1) binds hasLearns.get(i
     * - 1).
     */
    List<LearnedResponse.FreeCourseListBean> hasLearns = new ArrayList<>();

    /**
     * Total subscription count from the order response, printed in the course card's total_num.
     */
    private int totalCount;

    /**
     * Reused buffer for the comma-joined id list; requestHasListened empties it before each join.
     */
    private StringBuilder builder = new StringBuilder();
    /**
     * Row view types: row 0 is NO_BUYLESSONS or BUYLESSONS, and every later row is LEARNLESSONS;
     * onCreateViewHolder maps each type to its own layout.
     */
    private static final int LEARNLESSONS = 3;

    private static final int BUYLESSONS = 2;

    private static final int NO_BUYLESSONS = 1;

    private EmptyAndNetErrone statusView;
    /**
     * Set by showGuide() and cleared when the guide is tapped; showView configures the guide only
     * while it is true.
     */
    private boolean isShowViw;
    private View statusbar_in_main_fragment;
    /**
     * Snapshot of the history ids last sent to the server; refreshLeaern and onHiddenChanged
     * compare it with the stored list to decide whether to refetch.
     */
    List<String> old = new ArrayList<>();

    private int moreRedDot;
    MyTitle myTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything in this block runs once per fragment instance, because view is never reset.
        if (view == null) {
            view = inflater.inflate(R.layout.learn_fragment, null);
            setViewBackgroundColor(view);
            listView = (PullToRelashLayout) view.findViewById(R.id.list_view);
            myTitle = (MyTitle) view.findViewById(R.id.myTitle);
            statusView = (EmptyAndNetErrone) view.findViewById(R.id.statusView_l);
            statusbar_in_main_fragment = view.findViewById(R.id.statusbar_in_main_fragment);
            //手动适配状态栏
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseActivity.getStatusBarHeight(getActivity()));
            statusbar_in_main_fragment.setLayoutParams(layoutParams);
            // From API 23 (M) on, the spacer uses color c4; older versions use contents_text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusbar_in_main_fragment.setBackgroundColor(getResources().getColor(R.color.c4));
            } else {
                statusbar_in_main_fragment.setBackgroundColor(getResources().getColor(R.color.contents_text));

            }
            DoViewUtils.setBackgroundWHITE(statusView);
            listView.removeFooter();
            // Retry sets the status view to state 1 and reloads only the order list; the
            // recent-lesson list is not requested here.
            statusView.setRequstAgin(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //加载数据
                    Log.e("TAG", "onClick:   setRequstAgin");
                    statusView.setShows(1);
                    request();
                }
            });
            listView.removeHeader();
            // lessons stays empty until the first order response, so the status view is put into
            // state 1 until initData moves it to state 2.
            if (lessons.size() == 0 && getActivity() != null) {
                statusView.setShows(1);
            }
            myTitle.setTitleName("我的学习");
            // The first load fetches only the order list; hasLearns stays empty, and row 1 shows
            // the placeholder until a history request succeeds.
            request();

        }
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("TAG", "  setUserVisibleHint  onResume: ");

    }

    /**
     * Refetches only when the stored history holds an id that old lacks. Example: old = [a, b],
     * stored = [a, b, c] leads to a request; stored = [a] is already contained, so nothing is sent
     * and old keeps b.
     */
    public void refreshLeaern() {
        if (!old.containsAll(MySharedpreferences.getListFromJson(MyApp.LEARNEDHISTORY))) {
            old.clear();
            old.addAll(MySharedpreferences.getListFromJson(MyApp.LEARNEDHISTORY));
            requestHasListened();
        }
    }

    /**
     * Reloads the subscribed-course card only.
     */
    public void refresh() {
        request();
    }

    /**
     * Empty body with no super call, so a visibility hint has no effect here; the history refresh
     * runs through onHiddenChanged and refreshLeaern instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hidden flag is not tested, so the same history check runs both when the fragment is
        // hidden and when it is shown again.
        if (!old.containsAll(MySharedpreferences.getListFromJson(MyApp.LEARNEDHISTORY))) {
            old.clear();
            old.addAll(MySharedpreferences.getListFromJson(MyApp.LEARNEDHISTORY));
            requestHasListened();
        }

    }

    /**
     * Called from both response callbacks. The first call attaches a new adapter and a vertical
     * LinearLayoutManager; later calls only notify, which rebinds every row from the shared lists.
     */
    private void initData() {
        //适配器

        statusView.setShows(2);
        if (adapter == null) {
            adapter = new MAdapter();


            listView.getSupperRecyclerView().setAdapter(adapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            listView.getSupperRecyclerView().setLayoutManager(linearLayoutManager);
        } else {
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * Adapter with one card row followed by recent-lesson rows; it owns no data and reads the
     * fragment's lessons, hasLearns and totalCount on each bind.
     */
    private class MAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public MAdapter() {
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

            // A type other than the three constants yields null, but getItemViewType only ever
            // returns those three values.
            return viewType == NO_BUYLESSONS ? new NoBuyHolder(LayoutInflater.from(getActivity()).inflate(R.layout.learnfragment_item_nobuy, parent, false)) : (viewType == BUYLESSONS ? new BuyHolder(LayoutInflater.from(getActivity()).inflate(R.layout.learnfragment_item_hasbuy_haschanged, parent, false)) : (viewType == LEARNLESSONS) ? new LearnHolder(LayoutInflater.from(getActivity()).inflate(R.layout.learnfragment_item_haslearn, parent, false)) : null);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mholder, int
                position) {
            // Empty-card row: the button logs analytics event WN_study_2 and opens
            // CourseListActivity with subject type and title extras, and the row is offered to
            // showView as the guide target.
            if (getItemViewType(position) == NO_BUYLESSONS) {
                final NoBuyHolder noBuyHolder = (NoBuyHolder) mholder;
                noBuyHolder.add_more_course.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(getActivity(), "WN_study_2");
                        Intent intent = new Intent(getActivity(), CourseListActivity.class);
                        intent.putExtra("subjecttype", "c");
                        intent.putExtra("title", "推荐课程");
                        getActivity().startActivity(intent);
                    }
                });
                showView(noBuyHolder.itemView);
            } else if (getItemViewType(position) == BUYLESSONS) {

                final BuyHolder buyHolder = (BuyHolder) mholder;
                // The number of orders decides which slots show. One order hides grouptwo and
                // makes itemtwo INVISIBLE, so slot one keeps its place; three orders make itemfour
                // INVISIBLE. Zero orders never reach here, because row 0 is then NO_BUYLESSONS.
                if (lessons.size() == 1) {
                    buyHolder.grouptwo.setVisibility(View.GONE);
                    buyHolder.groupone.setVisibility(View.VISIBLE);
                    buyHolder.itemtwo.setVisibility(View.INVISIBLE);
                } else if (lessons.size() == 2) {
                    buyHolder.itemtwo.setVisibility(View.VISIBLE);
                    buyHolder.grouptwo.setVisibility(View.GONE);
                    buyHolder.groupone.setVisibility(View.VISIBLE);
                } else if (lessons.size() == 3) {
                    buyHolder.itemtwo.setVisibility(View.VISIBLE);
                    buyHolder.grouptwo.setVisibility(View.VISIBLE);
                    buyHolder.groupone.setVisibility(View.VISIBLE);
                    buyHolder.itemfour.setVisibility(View.INVISIBLE);
                } else {
                    buyHolder.itemtwo.setVisibility(View.VISIBLE);
                    buyHolder.grouptwo.setVisibility(View.VISIBLE);
                    buyHolder.groupone.setVisibility(View.VISIBLE);
                    buyHolder.itemfour.setVisibility(View.VISIBLE);
                }
                // Each order fills the slot matching its index; index 3 and any later index write
                // into slot four, so with more than four orders the last one is shown there.
                for (int i = 0; i < lessons.size(); i++) {

                    final Order order = lessons.get(i);


                    // Label built from blues and updstatus. Example: blues = 10 with updstatus 1
                    // gives "共10节"; any other updstatus gives "已更新10节".
                    String courseStatus = "";


                    if (order.getCourse().getUpdstatus() == 1) {
                        courseStatus = "共" + order.getCourse().getBlues() + "节";

                    } else {
                        courseStatus = "已更新" + order.getCourse().getBlues() + "节";


                    }
                    // Slot one shows the changed badge only when isUpdate is 1, loads the image at
                    // 170x99 dp with corner radius 6, and opens the detail screen with the order's
                    // product and user ids.
                    if (i == 0) {
                        if (order.getIsUpdate() == 1) {
                            buyHolder.changed_one.setVisibility(View.VISIBLE);
                        } else {
                            buyHolder.changed_one.setVisibility(View.GONE);
                        }
                        buyHolder.nameone.setText("" + order.getCourse().getUser().getName());
                        buyHolder.titleone.setText("" + order.getCourse().getName());
                        buyHolder.positionone.setText("" + order.getCourse().getLabel());
                        // Example: learningNum 3 with label "共10节" gives "已学完3节/共10节"; learningNum
                        // 0 gives "开始学习/共10节".
                        if (order.getCourse().getLearningNum() == 0) {
                            buyHolder.learningone.setText("开始学习/" + courseStatus);

                        } else {


                            buyHolder.learningone.setText("已学完" + order.getCourse().getLearningNum() + "节/" + courseStatus);
                        }
                        GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_2, getActivity(), SizeUtil.dpToPx(getActivity(), 170), SizeUtil.dpToPx(getActivity(), 99), buyHolder.imageone, order.getCourse().getImage(), 6);
                        buyHolder.itemone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DayClassesDetailActivity.startSelf(getActivity(), "" + order.getProductId(), "" + order.getUserId());
                            }
                        });
                    } else if (i == 1) {

                        // Slot two follows the same rules as slot one with its own views.
                        if (order.getIsUpdate() == 1) {
                            buyHolder.changed_two.setVisibility(View.VISIBLE);
                        } else {
                            buyHolder.changed_two.setVisibility(View.GONE);
                        }

                        buyHolder.titletwo.setText("" + order.getCourse().getName());
                        buyHolder.positiontwo.setText("" + order.getCourse().getLabel());
                        buyHolder.nametwo.setText("" + order.getCourse().getUser().getName());
                        GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_2, getActivity(), SizeUtil.dpToPx(getActivity(), 170), SizeUtil.dpToPx(getActivity(), 99), buyHolder.imagetwo, order.getCourse().getImage(), 6);

                        if (order.getCourse().getLearningNum() == 0) {
                            buyHolder.learningtwo.setText("开始学习/" + courseStatus);
                        } else {

                            buyHolder.learningtwo.setText("已学完" + order.getCourse().getLearningNum() + "节/" + courseStatus);
                        }
                        buyHolder.itemtwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DayClassesDetailActivity.startSelf(getActivity(), "" + order.getProductId(), "" + order.getUserId());
                            }
                        });

                    } else if (i == 2) {

                        // Slot three follows the same rules; it only shows when grouptwo is
                        // visible, which needs three or more orders.
                        if (order.getIsUpdate() == 1) {
                            buyHolder.changed_three.setVisibility(View.VISIBLE);
                        } else {
                            buyHolder.changed_three.setVisibility(View.GONE);
                        }
                        buyHolder.namethree.setText("" + order.getCourse().getUser().getName());
                        buyHolder.titlethree.setText("" + order.getCourse().getName());
                        buyHolder.positionthree.setText("" + order.getCourse().getLabel());
                        GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_2, getActivity(), SizeUtil.dpToPx(getActivity(), 170), SizeUtil.dpToPx(getActivity(), 99), buyHolder.imagethree, order.getCourse().getImage(), 6);
                        if (order.getCourse().getLearningNum() == 0) {
                            buyHolder.learningthree.setText("开始学习/" + courseStatus);
                        } else {

                            buyHolder.learningthree.setText("已学完" + order.getCourse().getLearningNum() + "节/" + courseStatus);
                        }
                        buyHolder.itemthree.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DayClassesDetailActivity.startSelf(getActivity(), "" + order.getProductId(), "" + order.getUserId());
                            }
                        });


                    } else {
                        // Slot four follows the same rules; it only shows when there are four or
                        // more orders.
                        if (order.getIsUpdate() == 1) {
                            buyHolder.changed_four.setVisibility(View.VISIBLE);
                        } else {
                            buyHolder.changed_four.setVisibility(View.GONE);
                        }
                        buyHolder.namefour.setText("" + order.getCourse().getUser().getName());
                        buyHolder.titlefour.setText("" + order.getCourse().getName());
                        buyHolder.positionfour.setText("" + order.getCourse().getLabel());
                        GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_2, getActivity(), SizeUtil.dpToPx(getActivity(), 170), SizeUtil.dpToPx(getActivity(), 99), buyHolder.imagefoure, order.getCourse().getImage(), 6);


                        if (order.getCourse().getLearningNum() == 0) {
                            buyHolder.learningfour.setText("开始学习/" + courseStatus);
                        } else {

                            buyHolder.learningfour.setText("已学完" + order.getCourse().getLearningNum() + "节/" + courseStatus);
                        }
                        buyHolder.itemfour.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DayClassesDetailActivity.startSelf(getActivity(), "" + order.getProductId(), "" + order.getUserId());
                            }
                        });

                    }
                }
                // The see-more button logs event WN_study_1 and opens MyDingYueActivity.
                buyHolder.totalnum.setText(totalCount + "");
                buyHolder.seemore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobclickAgent.onEvent(getActivity(), "WN_study_1");

                        Intent intent = new Intent(getActivity(), MyDingYueActivity.class);
                        getActivity().startActivity(intent);
                    }
                });
            } else if (getItemViewType(position) == LEARNLESSONS) {
                LearnHolder learnHolder = (LearnHolder) mholder;

                // With no recent lessons, the single LEARNLESSONS row (position 1, see
                // getItemCount) shows the no_learn image instead of a lesson.
                if (hasLearns.size() == 0) {
                    learnHolder.learned_item.setVisibility(View.GONE);
                    learnHolder.no_learn.setVisibility(View.VISIBLE);

                } else {
                    learnHolder.learned_item.setVisibility(View.VISIBLE);
                    learnHolder.no_learn.setVisibility(View.GONE);
                    //注：我的学习头部标题和查看更多按钮
                    if (position == 1) {
                        // Only the first recent row carries the section header and see-more group,
                        // so later rows hide totalgroup.
                        learnHolder.totalgroup.setVisibility(View.VISIBLE);
                    } else {
                        learnHolder.totalgroup.setVisibility(View.GONE);
                    }
                    // Row positions are offset by the card row: position 1 reads hasLearns[0].
                    LearnedResponse.FreeCourseListBean freeCourseListBean = hasLearns.get(position - 1);

                    learnHolder.learnedtitle.setText(freeCourseListBean.getTeacherName() + " · " + freeCourseListBean.getTitle());
                    // A numeric duration is truncated before formatting, for example "125.6"
                    // passes 125 to SizeUtil.dealTime; a non-numeric value is shown as it is, and
                    // an empty one leaves the text blank.
                    if (!TextUtils.isEmpty(freeCourseListBean.getDuration())) {
                        try {
                            double time = Double.parseDouble(freeCourseListBean.getDuration());
                            learnHolder.learnedtime.setText(SizeUtil.dealTime((int) time));
                        } catch (Exception e) {
                            learnHolder.learnedtime.setText(freeCourseListBean.getDuration());
                        }
                    } else {
                        learnHolder.learnedtime.setText("");
                    }


                    // Progress is shown only when a nonzero value is stored under the key
                    // Play.getKey builds from this product and lesson id.
                    if (MySharedpreferences.getLong(Play.getKey(freeCourseListBean.getProductId() + "", freeCourseListBean.getLessonId() + "")) != 0) {
                        learnHolder.learnedprogerss.setVisibility(View.VISIBLE);
                        int baifenbi;
                        try {
                            // baifenbi holds the percent times 100. Example: stored 150000 with
                            // duration "300" gives 150000 * 10 / 300 = 5000, shown as "已播50.0%".
                            baifenbi = (int) ((MySharedpreferences.getLong(Play.getKey(freeCourseListBean.getProductId() + "", freeCourseListBean.getLessonId() + "")) * 10) / Double.parseDouble(freeCourseListBean.getDuration()));
                        } catch (Exception e) {
                            // A null or non-numeric duration makes parseDouble throw, so the row
                            // shows "已播0.0%".
                            baifenbi = 0;
                        }
                        // Example: baifenbi 9930 gives 99.3 and counts as finished. A duration of
                        // "0" divides to Infinity, and the int cast turns it into
                        // Integer.MAX_VALUE, which also counts as finished. When finished, the
                        // value stored under getKey(mp3) is set to 0.
                        if (baifenbi / 100.0 >= 99.3f) {
                            learnHolder.learnedprogerss.setText("已播完");
                            MySharedpreferences.putLong(getKey(freeCourseListBean.getMp3()), 0);
                        } else {
                            learnHolder.learnedprogerss.setText("已播" + baifenbi / 100.0 + "%");
                        }
                    } else {
                        learnHolder.learnedprogerss.setVisibility(View.GONE);

                    }
                    final LearnedResponse.FreeCourseListBean finalFreeCourseListBean = freeCourseListBean;
                    // Tapping a recent row opens the detail screen for its product with "0" as the
                    // second argument.
                    learnHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DayClassesDetailActivity.startSelf(getActivity(), finalFreeCourseListBean.getProductId() + "", "0");


                        }
                    });
                    Glide.with(getActivity()).load(finalFreeCourseListBean.getHeadImageObj()).into(learnHolder.circleImageView);

                    // The play button passes the lesson's product id, audio size, head image and
                    // lesson id to MainActivity.initBinder.
                    learnHolder.learnedplay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (MySharedpreferences.getString("playId").equals(finalFreeCourseListBean.getProductId() + "&" + finalFreeCourseListBean.getLessonId()) && MySharedpreferences.getBoolean("isPlay")) {
                                ((MainActivity) getActivity()).initBinder(finalFreeCourseListBean.getProductId() + "", "" + finalFreeCourseListBean.getAudioSize(), true, finalFreeCourseListBean.getHeadImageObj(), finalFreeCourseListBean.getLessonId() + "", null);
                            } else {
                                ((MainActivity) getActivity()).initBinder(finalFreeCourseListBean.getProductId() + "", "" + finalFreeCourseListBean.getAudioSize(), true, finalFreeCourseListBean.getHeadImageObj(), finalFreeCourseListBean.getLessonId() + "", null);
                            }
                        }
                    });
                    // The playing icon appears only when the stored playId equals
                    // "productId&lessonId" (for example "12&34") and isPlay is true;
                    // updataPalyViewImageStatus rebinds rows so the icons follow those
                    // preferences.
                    if (MySharedpreferences.getString("playId").equals(finalFreeCourseListBean.getProductId() + "&" + finalFreeCourseListBean.getLessonId()) && MySharedpreferences.getBoolean("isPlay")) {
                        learnHolder.learnedplay.setImageResource(R.drawable.icon_playing);

                    } else {
                        learnHolder.learnedplay.setImageResource(R.drawable.bofang_bottom_stop);

                    }
                }
            }

        }

        /**
         * Guide setup runs only while isSecond is false in the other preference store and
         * showGuide() has set isShowViw.
         */
        public void showView(View view) {
            if (!MySharedpreferences.getOtherBoolean("isSecond")) {
                if (isShowViw) {
                    ImageView iv = new ImageView(getActivity());
                    iv.setImageResource(R.drawable.guide_learn_2);
                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(SizeUtil.dpToPx(getActivity(), 110), SizeUtil.dpToPx(getActivity(), 90));

                    iv.setLayoutParams(relativeParams);
                    // guideView is static on MainActivity, so this configures the activity-wide
                    // guide: a rectangle around the given row with a 110x90 dp image placed below
                    // it.
                    MainActivity.guideView.setTargetView(view);
                    MainActivity.guideView.setCustomGuideView(iv);
                    MainActivity.guideView.setDirection(GuideView.Direction.BOTTOM);
                    MainActivity.guideView.setShape(GuideView.MyShape.RECT);
                    // Tapping the guide hides it, clears isShowViw so later binds skip the setup,
                    // and calls selectBottom(3) on the activity.
                    MainActivity.guideView.setOnclickListener(new GuideView.OnClickCallback() {
                        @Override
                        public void onClickedGuideView() {
                            MainActivity.guideView.hide();
                            isShowViw = false;
                            ((MainActivity) getActivity()).selectBottom(3);
                        }
                    });
                    if (!MainActivity.guideView.isShow()) {
                    }

                }
            }

        }

        @Override
        public int getItemCount() {
            // Always at least two rows. Example: 0 recent lessons give 2 rows (card plus
            // placeholder), and 3 recent lessons give 4 rows.
            return hasLearns.size() > 0 ? hasLearns.size() + 1 : 2;
        }

        @Override
        public int getItemViewType(int position) {

            // Only position 0 depends on lessons; every other position is a recent-lesson row.
            return position == 0 ? (lessons.size() == 0 ? NO_BUYLESSONS : BUYLESSONS) : LEARNLESSONS;
        }

    }


    /**
     * Views of one recent-lesson row: the lesson views, the no_learn placeholder, and the
     * total_group header that only the first row shows.
     */
    class LearnHolder extends RecyclerView.ViewHolder {
        FrameLayout learned_item;
        ImageView no_learn;

        TextView learnedprogerss;
        CircleImageView circleImageView;
        ImageView learnedplay;
        LinearLayout totalgroup;
        TextView totalnum;


        TextView learnedtime;
        TextView learnedtitle;

        public LearnHolder(View itemView) {
            super(itemView);

            no_learn = (ImageView) itemView.findViewById(R.id.no_learn);
            learned_item = (FrameLayout) itemView.findViewById(R.id.learned_item);
            learnedprogerss = (TextView) itemView.findViewById(R.id.learned_progerss);
            circleImageView = (CircleImageView) itemView.findViewById(R.id.image_head);
            learnedtime = (TextView) itemView.findViewById(R.id.learned_time);
            learnedtitle = (TextView) itemView.findViewById(R.id.learned_title);
            learnedplay = (ImageView) itemView.findViewById(R.id.learned_play);
            totalgroup = (LinearLayout) itemView.findViewById(R.id.total_group);
            totalnum = (TextView) itemView.findViewById(R.id.total_num);

        }
    }

    /**
     * Holder for the card shown when there are no orders.
     */
    class NoBuyHolder extends RecyclerView.ViewHolder {
        TextView add_more_course;

        public NoBuyHolder(View itemView) {
            super(itemView);
            add_more_course = (TextView) itemView.findViewById(R.id.add_more_course);

            // Replaces the inflated layout params with full width and a fixed height of 275 dp.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(getActivity(), 275));
            itemView.setLayoutParams(layoutParams);

        }
    }

    /**
     * Views of the course card's four slots. onBindViewHolder hides grouptwo with fewer than three
     * orders, so slots three and four depend on it.
     */
    class BuyHolder extends RecyclerView.ViewHolder {
        //图片 四个
        ImageView imageone;
        ImageView imagetwo;
        ImageView imagethree;
        ImageView imagefoure;
        //更新 四个
        ImageView changed_one;
        ImageView changed_two;
        ImageView changed_three;
        ImageView changed_four;
        //第一行
        TextView nameone;
        TextView positionone;
        TextView titleone;
        //第二个布局---四个合集
        LinearLayout groupone;
        LinearLayout itemone;
        LinearLayout itemtwo;
        TextView learningone;
        TextView learningtwo;
        TextView nametwo;
        TextView titletwo;
        TextView positiontwo;
        LinearLayout itemthree;
        TextView namethree;
        TextView titlethree;
        TextView positionthree;
        TextView learningthree;
        LinearLayout itemfour;
        TextView namefour;
        TextView titlefour;
        TextView positionfour;
        TextView learningfour;
        //第三个布局---四个合集
        LinearLayout grouptwo;
        //第四个合集------更多订阅
        LinearLayout totalgroup;
        TextView seemore;
        TextView totalnum;


        public BuyHolder(View itemView) {
            super(itemView);
            grouptwo = (LinearLayout) itemView.findViewById(R.id.group_two);
            itemfour = (LinearLayout) itemView.findViewById(R.id.item_four);
            learningfour = (TextView) itemView.findViewById(R.id.learning_four);
            positionfour = (TextView) itemView.findViewById(R.id.position_four);
            namefour = (TextView) itemView.findViewById(R.id.name_four);
            titlefour = (TextView) itemView.findViewById(R.id.title_four);
            imagefoure = (ImageView) itemView.findViewById(R.id.image_foure);
            itemthree = (LinearLayout) itemView.findViewById(R.id.item_three);
            learningthree = (TextView) itemView.findViewById(R.id.learning_three);
            positionthree = (TextView) itemView.findViewById(R.id.position_three);
            namethree = (TextView) itemView.findViewById(R.id.name_three);
            titlethree = (TextView) itemView.findViewById(R.id.title_three);
            imagethree = (ImageView) itemView.findViewById(R.id.image_three);

            //合集一
            groupone = (LinearLayout) itemView.findViewById(R.id.group_one);
            itemtwo = (LinearLayout) itemView.findViewById(R.id.item_two);
            learningtwo = (TextView) itemView.findViewById(R.id.learning_two);
            positiontwo = (TextView) itemView.findViewById(R.id.position_two);
            nametwo = (TextView) itemView.findViewById(R.id.name_two);
            titletwo = (TextView) itemView.findViewById(R.id.title_two);
            imagetwo = (ImageView) itemView.findViewById(R.id.image_two);


            itemone = (LinearLayout) itemView.findViewById(R.id.item_one);
            learningone = (TextView) itemView.findViewById(R.id.learning_one);
            positionone = (TextView) itemView.findViewById(R.id.position_one);
            nameone = (TextView) itemView.findViewById(R.id.name_one);
            titleone = (TextView) itemView.findViewById(R.id.title_one);
            imageone = (ImageView) itemView.findViewById(R.id.image_one);
            totalgroup = (LinearLayout) itemView.findViewById(R.id.total_group);
            seemore = (TextView) itemView.findViewById(R.id.see_more);
            totalnum = (TextView) itemView.findViewById(R.id.total_num);
            changed_one = (ImageView) itemView.findViewById(R.id.change_one);
            changed_two = (ImageView) itemView.findViewById(R.id.change_two);
            changed_three = (ImageView) itemView.findViewById(R.id.change_three);
            changed_four = (ImageView) itemView.findViewById(R.id.change_four);

            // Full width with content height, replacing the inflated layout params.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Rebinds every row, for example to refresh the play icons. adapter exists only after initData
     * has run once, so this needs an earlier successful response.
     */
    public void updataPalyViewImageStatus() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Only sets the flag; the guide is configured the next time the empty-card row is bound.
     */
    public void showGuide() {
        isShowViw = true;
    }

    /**
     * 服务器请求
     */
    private void requestHasListened() {
        // Joins old with commas and no trailing comma. Example: ["12", "34"] gives "12,34".
        this.builder.delete(0, this.builder.length());
        for (int i = 0; i < old.size(); i++) {
            if (i == old.size() - 1) {
                builder.append(old.get(i));
            } else {
                builder.append(old.get(i) + ",");
            }

        }

        // An empty history sends no request and leaves hasLearns unchanged.
        if (!TextUtils.isEmpty(builder.toString())) {

            DayClassesRequest.getInstance().getRecentlyListen(builder.toString(), new MDBaseResponseCallBack<LearnedResponse>() {
                @Override
                public void onError(Exception e) {
                    // Clearing old on failure makes the next containsAll check fail while any ids
                    // are stored, so the request is retried on the next refresh.
                    old.clear();
                }

                @Override
                public void onResponse(LearnedResponse response) {

                    //正在学习的
                    if (hasLearns != null)
                        hasLearns.clear();
                    // A null list leaves hasLearns empty, and the adapter then shows the
                    // placeholder row.
                    if (response.getFreeCourseList() != null) {
                        hasLearns.addAll(response.getFreeCourseList());

                    }

                    initData();


                }
            });
        }
    }

    /**
     * Requests up to 4 subscribed orders; success rebinds the list through initData.
     */
    public void request() {
        //订阅课程/
        DayClassesRequest.getInstance().getOrderListFirst(4, new MDBaseResponseCallBack<GetOrderListResponse>() {
            @Override
            public void onError(Exception e) {
                // On failure the status view goes to state 3, and lessons and the adapter keep
                // their previous contents.
                statusView.setShows(3);
                Log.e("TAG", "onError:DayClassesRequest  1 ");

            }

            @Override
            public void onResponse(GetOrderListResponse response) {

                //已购/正在学习的课程
                if (lessons != null)
                    lessons.clear();
                // Ends any running pull-to-refresh before the new orders are bound.
                listView.setPullSuccess();

                if (response.getResult() != null) {
                    lessons.addAll(response.getResult());
                }
                moreRedDot = response.getMoreRedDot();
                totalCount = response.getTotalCount();

                initData();
            }
        });

    }


    /**
     * split takes a regex, so "mp3?" matches "mp" optionally followed by "3"; the result is the
     * text before the first match. Example: "a/b.mp3?x=1" gives "a/b.", a path without "mp" comes
     * back whole, and null gives "".
     */
    public String getKey(String path) {
        return path != null ? path.split("mp3?")[0] : "";
    }

}
