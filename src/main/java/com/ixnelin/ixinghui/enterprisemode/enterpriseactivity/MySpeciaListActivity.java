/*
 * Shows a paged list of special courses for the company and user ids stored in shared preferences,
 * inside a pull-to-refresh layout with a status view for the loading, error and empty states.
 * requestFirst fetches a first page of 10 and replaces the contents of the shared datas list.
 * requestNext, reached through loadMore, appends the next page. initData chooses between the empty
 * state and the list, creates the adapter on its first non-empty call and wires item clicks. The
 * adapter reads datas directly and puts a header row at position 0, so every data row maps to
 * datas index position - 1.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.request.request.EnterpriseRequest;
import com.ixnelin.ixinghui.response.enterprise_response.YkSpecialCourseListForAppResponse;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.PullToRelashLayout;
import com.ixnelin.ixinghui.view.SupperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class MySpeciaListActivity extends BaseActivity implements PullToRelashLayout.OnPullToRelashListener {
    private PullToRelashLayout ptrl_day_calsses;
    private MyTitle myTitle;
    private EmptyAndNetErr statusView;
    /**
     * Shared by the adapter and the request callbacks; the adapter keeps no copy, so changing this
     * list and then calling notifyDataSetChanged is how the screen updates.
     */
    private List<YkSpecialCourseListForAppResponse.SpecialCourseListBean> datas = new ArrayList<>();
    private MyAdapter adapter;
    private boolean hasMore;
    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_specia_list);
        myTitle = findViewById(R.id.title);
        // init has to run before setViewBackgroundColor and request, because it assigns
        // ptrl_day_calsses and statusView, which both of them use.
        init();

        setViewBackgroundColor(ptrl_day_calsses);
        request();


    }

    private void init() {

        ptrl_day_calsses = (PullToRelashLayout) findViewById(R.id.ptrlv_day_classes);
        statusView = (EmptyAndNetErr) findViewById(R.id.statusView);
        // The retry action on the error state reloads the first page rather than the next one.
        statusView.setRequstAgin(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFirst();
            }
        });
        myTitle.setBack(this);
        myTitle.setTitleName("课程列表");
        // With this listener set, a pull-down calls pullMore (which reloads the first page) and
        // reaching the end calls loadMore (which appends a page).
        ptrl_day_calsses.setOnPullToRelashListener(this);
    }

    private void request() {
        requestFirst();
    }


    /**
     * Runs only after a first-page response has replaced datas. When the list is empty, the
     * existing adapter is still notified so that old rows disappear behind the empty state.
     */
    private void initData() {
        if (datas == null || datas.size() == 0) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // In this file setShows gets 1 before a first request on an empty list, 2 when rows
            // are shown, 3 after an error with no rows, and 4 for an empty result.
            statusView.setShows(4);
            statusView.setTV("暂时没有课程");
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                if (this != null) {
                    adapter = new MyAdapter();
                    // The same adapter instance goes to the inner recycler view and to the pull
                    // layout.
                    ptrl_day_calsses.getSupperRecyclerView().setAdapter(adapter);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                    ptrl_day_calsses.getSupperRecyclerView().setLayoutManager(linearLayoutManager);
                    ptrl_day_calsses.setAdapter(adapter);
                }

            }
            ptrl_day_calsses.setVisibility(View.VISIBLE);
            statusView.setShows(2);
            // A new listener is set on every non-empty first-page load and replaces the previous
            // one.
            ptrl_day_calsses.setOnItemClickListener(new SupperRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    // A click on the header returns here. The flag passed to the details screen is
                    // true for every isBuy value other than 2.
                    if (position < 1)
                        return;
                    // position 0 is the header row, so data is offset by one
                    SpecialDetailsActivity.startSelf(MySpeciaListActivity.this, datas.get(position - 1).getProductId() + "", datas.get(position - 1).getIsBuy() != 2
                    );

                }
            });

        }
    }


    /**
     * The loading state is shown only when nothing is on screen, so a pull refresh leaves the
     * current rows visible. The request sends a page size of "10" plus the stored company and user
     * ids.
     */
    private void requestFirst() {
        if (datas.size() == 0) {
            statusView.setShows(1);
        }
        EnterpriseRequest.getInstance().getSpecialCourseListForAppBoughtFirst("10", MySharedpreferences.getString("QYCompanyId"), MySharedpreferences.getString("userId"), new MDBaseResponseCallBack<YkSpecialCourseListForAppResponse>() {
            @Override
            public void onError(Exception e) {
                // If rows are already showing, only the pull indicator is ended. Otherwise the
                // error state takes the place of the loading state.
                if (datas.size() != 0) {
                    ptrl_day_calsses.setPullSuccess();
                } else {
                    statusView.setShows(3);
                }
            }

            @Override
            public void onResponse(YkSpecialCourseListForAppResponse response) {
                // This check runs before the clear below, so the pull indicator is ended only on a
                // refresh of a list that already had rows.
                if (datas.size() != 0) {
                    ptrl_day_calsses.setPullSuccess();
                }
                if (datas != null) {
                    // Clearing and then adding replaces the page. A null course list leaves datas
                    // empty, so initData shows the empty state.
                    datas.clear();
                }
                if (response.getSpecialCourseList() != null)
                    datas.addAll(response.getSpecialCourseList());
                hasMore = response.isHasMore();
                initData();
                // The no-more-pages mark is set only when the server reports no further pages;
                // nothing in this file clears it again.
                if (!hasMore) {
                    ptrl_day_calsses.setIshavemore(1);
                }
            }
        });
    }

    private void requestNext() {
        // The call passes the same page size and ids as the first-page call, with no page number
        // or offset.
        EnterpriseRequest.getInstance().getSpecialCourseListForAppBoughtNext("10", MySharedpreferences.getString("QYCompanyId"), MySharedpreferences.getString("userId"), new MDBaseResponseCallBack<YkSpecialCourseListForAppResponse>() {
            @Override
            public void onError(Exception e) {
                // A failed page ends the load indicator and keeps the rows already loaded.
                ptrl_day_calsses.setLoadSuccess();
            }

            @Override
            public void onResponse(YkSpecialCourseListForAppResponse response) {

                if (response != null && response.getSpecialCourseList() != null) {
                    // New items are appended to the end, so positions already bound stay valid.
                    datas.addAll(response.getSpecialCourseList());
                    adapter.notifyDataSetChanged();
                    ptrl_day_calsses.setLoadSuccess();
                    if (!response.isHasMore()) {
                        ptrl_day_calsses.setIshavemore(1);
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
     * Reports one row more than datas holds. The view type depends on the position and on the
     * stored QYRole.
     */
    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder holder;
            // Types 2 and 3 inflate the same item layout; only onBindViewHolder treats them
            // differently.
            if (viewType == 1) {
                holder = new LayoutHolder(LayoutInflater.from(MySpeciaListActivity.this).inflate(R.layout.empty_item, viewGroup, false));
            } else if (viewType == 2) {
                holder = new MyHolder(LayoutInflater.from(MySpeciaListActivity.this).inflate(R.layout.enterprise_home_hasloginfragment_specia_item3, viewGroup, false));
            } else {
                holder = new MyHolder(LayoutInflater.from(MySpeciaListActivity.this).inflate(R.layout.enterprise_home_hasloginfragment_specia_item3, viewGroup, false));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case 1:
                    break;
                case 2:
                    MyHolder hold1 = (MyHolder) holder;
                    // Both data types show the bottom margin and hide the mine_title section.
                    hold1.margainbottom.setVisibility(View.VISIBLE);
                    hold1.minetitle.setVisibility(View.GONE);
                    YkSpecialCourseListForAppResponse.SpecialCourseListBean listBeans2 = datas.get(position - 1);
                    hold1.titlenNme.setText(listBeans2.getName() + "");

                    // The cover image is loaded at 150 by 90 dp, converted to pixels, with
                    // bg_holder_1 as the placeholder.
                    GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_1, MySpeciaListActivity.this, SizeUtil.dpToPx(MySpeciaListActivity.this, 150), SizeUtil.dpToPx(MySpeciaListActivity.this, 90), hold1.image, listBeans2.getImage(), 6);
                    try {
                        // The text is set before the division, so a zero user count still shows
                        // the text. The ArithmeticException is caught and the progress shows 0.
                        hold1.studyamount.setText("已学完人数" + (listBeans2.getOverCount()));
                        // This is the share of company users who finished. For example, 5 of 20
                        // users gives 500 / 20 = 25.
                        hold1.progressbar.setProgress((listBeans2.getOverCount() * 100 / listBeans2.getCompanyUserCount()));
                    } catch (Exception e) {
                        hold1.progressbar.setProgress(0);
                    }
                    break;
                default:

                    MyHolder hold2 = (MyHolder) holder;
                    hold2.margainbottom.setVisibility(View.VISIBLE);
                    hold2.minetitle.setVisibility(View.GONE);
                    YkSpecialCourseListForAppResponse.SpecialCourseListBean listBeans1 = datas.get(position - 1);
                    hold2.titlenNme.setText(listBeans1.getName() + "");

                    GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_1, MySpeciaListActivity.this, SizeUtil.dpToPx(MySpeciaListActivity.this, 150), SizeUtil.dpToPx(MySpeciaListActivity.this, 90), hold2.image, listBeans1.getImage(), 6);
                    try {
                        // Multiplying before dividing keeps integer division from truncating to 0.
                        // For example, 3 of 8 lessons gives 300/8 = 37%. With a zero lessonCount,
                        // both the text and the progress show 0%.
                        hold2.studyamount.setText("已学" + (listBeans1.getLearningCount() * 100 / listBeans1.getLessonCount() + "%"));
                        hold2.progressbar.setProgress((listBeans1.getLearningCount() * 100 / listBeans1.getLessonCount()));
                    } catch (Exception e) {
                        hold2.studyamount.setText("已学0%");
                        hold2.progressbar.setProgress(0);
                    }
                    break;
            }


        }

        @Override
        public int getItemCount() {
            // The extra row is the header at position 0, so an empty datas still gives a count of
            // 1.
            return datas.size() + 1;
        }

        // 1: header spacer, 2: company admin role, 3: regular member
        @Override
        public int getItemViewType(int position) {
            int TYPE_2 = 2;
            // The role is read from shared preferences on every call, so all data rows share one
            // type at a time. A missing value or any value other than "1" gives type 3.
            return position == 0 ? 1 : "1".equals(MySharedpreferences.getString("QYRole")) ? TYPE_2 : 3;
        }
    }

    private static class MyHolder extends RecyclerView.ViewHolder {
        View margainbottom;
        ImageView image;
        TextView more;
        TextView titlenNme;
        TextView studyamount;
        LinearLayout minetitle;
        ProgressBar progressbar;

        public MyHolder(View itemView) {
            super(itemView);
            margainbottom = itemView.findViewById(R.id.margainbottom);
            minetitle = itemView.findViewById(R.id.mine_title);
            progressbar = itemView.findViewById(R.id.progressbar);
            studyamount = itemView.findViewById(R.id.study_amount);
            titlenNme = itemView.findViewById(R.id.titlenNme);
            image = itemView.findViewById(R.id.image);
            more = itemView.findViewById(R.id.more);
            // The inflated root's layout params are replaced with full-width, wrap-content
            // LinearLayout params.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }

    private class LayoutHolder extends RecyclerView.ViewHolder {
        public LayoutHolder(View layoutview) {
            super(layoutview);
            // The header row is a full-width spacer 20 dp tall; nothing is bound into it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(MySpeciaListActivity.this, 20));
            layoutview.setLayoutParams(params);

        }
    }
}
