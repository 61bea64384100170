/*
 * Shows the coupons that apply to the Course passed in the launching Intent, and returns the
 * tapped coupon to the caller. request() loads the first page and replaces datas, and
 * requestNext() appends the next page. Both end in initData(), which creates the Adapter once and
 * afterwards only notifies it, or switches the status view to its empty state. The pull-to-refresh
 * layout starts the two requests through pullMore() and loadMore(). Tapping a usable row puts that
 * bean into a result Intent under "coupon", sets result code 2 and finishes the activity, while
 * any other row only shows a toast.
 */
package com.ixnelin.ixinghui.activity.activitydayclasses;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.response.dayclassesresponse.DiscountCouponOutListByCourseListResponse;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

/**
 * 优惠卷
 */

public class CouponChooseActivity extends BaseActivity implements PullToRelashLayout.OnPullToRelashListener {
    private LinearLayout activitycouponctivity;
    private EmptyAndNetErr emptyAndNetErr;//页面空和网络错误
    private PullToRelashLayout recycleview;//列表
    private boolean hasMore;
    private MyTitle title;
    /**
     * Backing list that Adapter reads directly. request() clears and refills it, requestNext()
     * appends to it, and each change is followed by initData() so the list is redrawn.
     */
    private List<DiscountCouponOutListByCourseListResponse.DiscountCouponOutBean> datas = new ArrayList<>();
    /**
     * Set once in onCreate from the "course" extra. Both requests read its price, product id,
     * subject and first class label, so a launch without that extra fails at the first request.
     */
    private Course course;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couponctivity);
        emptyAndNetErr = (EmptyAndNetErr) findViewById(R.id.emptyAndNetErr);
        activitycouponctivity = (LinearLayout) findViewById(R.id.activity_couponctivity);
        recycleview = (PullToRelashLayout) findViewById(R.id.recycleview);
        title = (MyTitle) findViewById(R.id.title);
        title.setRightButton("使用规则", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        title.setBack(this);
        recycleview.setOnPullToRelashListener(this);
        title.setTitleName("选择优惠券");
        course = (Course) getIntent().getSerializableExtra("course");
        // The first load starts straight away, so course must already be set above this call.
        request();


    }


    public void request() {
        // State 1 is shown only when nothing is loaded yet, so a refresh over existing rows leaves
        // them on screen.
        if (datas.size() == 0) {
            emptyAndNetErr.setShows(1);

        }
        // Each Course value is turned into a String by appending an empty string, and the literal
        // 10 is passed along as the last value.
        DayClassesRequest.getInstance().getDiscountCouponOutListByCourseFirst(
                course.getPrice() + "",
                course.getProductId() + "", course.getSubject() + "",
                course.getClassLabelOne() + "", 10,
                new MDBaseResponseCallBack<DiscountCouponOutListByCourseListResponse>() {
                    @Override
                    public void onError(Exception e) {
                        // The pull indicator stops on both outcomes. The error state appears only
                        // when there are no rows, so a failed refresh keeps the old list visible.
                        recycleview.setPullSuccess();
                        if (datas.size() == 0) {
                            emptyAndNetErr.setShows(3);
                        }
                    }

                    @Override
                    public void onResponse(DiscountCouponOutListByCourseListResponse response) {
                        recycleview.setPullSuccess();
                        // Clearing before addAll makes a refresh replace the list instead of
                        // appending to it.
                        datas.clear();
                        datas.addAll(response.getDiscountCouponOut());
                        hasMore = response.isHasMore();
                        initData();


                    }
                });
    }

    /**
     * Sends the same course values as request() but without the literal 10, then appends the page
     * to the rows already loaded.
     */
    private void requestNext() {
        DayClassesRequest.getInstance().getDiscountCouponOutListByCourseNext(
                course.getPrice() + "",
                course.getProductId() + "", course.getSubject() + "",
                course.getClassLabelOne() + "",
                new MDBaseResponseCallBack<DiscountCouponOutListByCourseListResponse>() {
                    @Override
                    public void onError(Exception e) {
                        recycleview.setLoadSuccess();
                        if (datas.size() == 0) {
                            emptyAndNetErr.setShows(3);
                        }

                    }

                    @Override
                    public void onResponse(DiscountCouponOutListByCourseListResponse response) {
                        recycleview.setLoadSuccess();
                        datas.addAll(response.getDiscountCouponOut());
                        hasMore = response.isHasMore();
                        initData();
                    }
                });
    }

    /**
     * An empty list notifies any existing adapter so cleared rows disappear, shows state 4 with
     * the no-coupon text, and returns before state 2. A non-empty list either notifies the
     * existing adapter or, on the first non-empty load, creates it and attaches it with a vertical
     * LinearLayoutManager. Both non-empty paths end by showing state 2.
     */
    private void initData() {

        if (null == datas || datas.size() == 0) {
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
            emptyAndNetErr.setShows(4);
            emptyAndNetErr.setTV("没有优惠券");
            return;
        } else if (null != adapter) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new Adapter();
            recycleview.getSupperRecyclerView().setAdapter(adapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recycleview.getSupperRecyclerView().setLayoutManager(linearLayoutManager);
            // The same adapter is also handed to the pull layout itself, besides being set on its
            // inner recycler view.
            recycleview.setAdapter(adapter);
        }
        emptyAndNetErr.setShows(2);
    }

    /**
     * Stays null until the first non-empty load. initData() uses this null check to choose between
     * creating the adapter and notifying it.
     */
    Adapter adapter;


    @Override
    public void pullMore() {
        request();
    }

    @Override
    public void loadMore() {
        requestNext();
    }

    /**
     * Renders each entry of datas as a coupon row inflated from coupon_item_eable. getItemCount is
     * exactly datas.size(), so each position is the same as its list index.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        boolean itemType;

        private static final int TYPE_MORE = 0; //普通布局
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(CouponChooseActivity.this).inflate(R.layout.coupon_item_eable, parent, false));

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mholder, final int position) {
            // getItemViewType is not overridden, so RecyclerView's default of 0 is returned, which
            // equals TYPE_MORE.
            if (getItemViewType(position) == TYPE_MORE) {
                final DiscountCouponOutListByCourseListResponse.DiscountCouponOutBean bean = datas.get(position);
                Holder holder = (Holder) mholder;
                holder.money.setText(bean.getDiscount() + "");
                holder.name.setText(bean.getCouponIntroduce() + "");
                // A null or empty end date is shown as permanent validity. Otherwise the start and
                // end dates are joined with a dash.
                if (TextUtils.isEmpty(bean.getEndDate())) {
                    holder.usetime.setText("永久有效");
                } else {
                    holder.usetime.setText(bean.getStartDate() + "——" + bean.getEndDate() + "");
                }
                // Restriction type 4 puts the restriction text into the course name field and a
                // fixed label into howuse. Other types put the text into howuse and hide the
                // course name with INVISIBLE, which keeps its space in the row.
                if (bean.getOtherRestrictionsType() == 4) {
                    holder.howuse.setText("特定课程");
                    holder.coursename.setVisibility(View.VISIBLE);
                    holder.coursename.setText(bean.getOtherRestrictions() + "");
                } else {
                    holder.coursename.setVisibility(View.INVISIBLE);
                    holder.howuse.setText(bean.getOtherRestrictions() + "");

                }
                // Status 2 shows the notuse image. Setting GONE in the other case matters because
                // holders are recycled and would otherwise keep an earlier row's visibility.
                if (bean.getStatus() == 2) {
                    holder.notuse.setVisibility(View.VISIBLE);
                } else {
                    holder.notuse.setVisibility(View.GONE);
                }
                //可用
                if (bean.getUsable() == 1) {
                    holder.rightbg.setBackgroundResource(R.drawable.coupon_indata_left);
                } else {
                    holder.rightbg.setBackgroundResource(R.drawable.coupon_outdata_left);
                }
                // The listener is set again on every bind, so a recycled holder does not keep the
                // previous row's bean. Both bean and position are captured from this bind.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.getUsable() == 1) {
                            Intent intent = new Intent();
                            // The caller reads the chosen bean from the "coupon" extra when the
                            // result code is 2. The cast throws ClassCastException if the bean
                            // type is not Serializable.
                            intent.putExtra("coupon", (Serializable) datas.get(position));
                            setResult(2, intent);
                            finish();
                        } else {
                            ToastUtils.showShort("此优惠券无法使用");

                        }


                    }
                });
            } else {
                MoreHolder moreHolder = (MoreHolder) mholder;
                moreHolder.seemore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CouponChooseActivity.this, CouponChooseActivity.class);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }

    class MoreHolder extends RecyclerView.ViewHolder {
        TextView seemore;

        public MoreHolder(View itemView) {
            super(itemView);
            seemore = (TextView) itemView.findViewById(R.id.seemore);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Holds the views of one coupon row, looked up once per inflated view. Forcing MATCH_PARENT
     * width and WRAP_CONTENT height makes the row span the list whatever the inflated root
     * declared.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView notused_type;
        private TextView usetime;
        private TextView coursename;
        private TextView name;
        private LinearLayout rightbg;
        private TextView howuse;
        private ImageView notuse;
        private TextView money;

        public Holder(View itemView) {
            super(itemView);
            notused_type = (ImageView) itemView.findViewById(R.id.notused_type);
            usetime = (TextView) itemView.findViewById(R.id.use_time);
            coursename = (TextView) itemView.findViewById(R.id.course_name);
            name = (TextView) itemView.findViewById(R.id.name);
            rightbg = (LinearLayout) itemView.findViewById(R.id.right_bg);
            howuse = (TextView) itemView.findViewById(R.id.how_use);
            notuse = (ImageView) itemView.findViewById(R.id.notuse);
            money = (TextView) itemView.findViewById(R.id.money);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }


}
