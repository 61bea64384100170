/*
 * Shows the user's discount coupons in a pull-to-refresh list loaded page by page through
 * MineRequest. onCreate reads the "type" extra, which sets the title and the coupon category sent
 * to the server (2 for type 2, otherwise 1). request() loads the first page and replaces datas,
 * requestNext() appends the next page, and both then call initData(), which creates or refreshes
 * the adapter and switches between the list and the empty view. The adapter reads the shared datas
 * list plus showCannotUse, which can add one trailing row that opens this activity again with type
 * 2. Tapping a coupon opens a course screen chosen by its restriction type, except in category 2.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.Intent;
import android.graphics.Color;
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
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ExplainWebActivity;
import com.ixnelin.ixinghui.activity.activitydayclasses.CourseListActivity;
import com.ixnelin.ixinghui.activity.activitydayclasses.DayClassesDetailActivity;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.mine_response.DiscountCouponOutLisResponse;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * Description : 优惠券界面
 */
public class CouponActivity extends BaseActivity implements PullToRelashLayout.OnPullToRelashListener {

    private LinearLayout activitycouponctivity;
    private PullToRelashLayout recycleview;
    private boolean hasMore;
    /**
     * Shared by the network callbacks and the adapter: request() clears and refills it,
     * requestNext() only appends, and the adapter reads positions straight from it.
     */
    private List<DiscountCouponOutLisResponse.DiscountCouponOutBean> datas = new ArrayList<>();
    /**
     * Value of the "type" extra, 0 when absent; besides choosing the title it makes initData()
     * always hide seemore_coupon when it is 2.
     */
    private int type;
    private MyTitle title;
    TextView seemore_coupon;
    Adapter adapter;
    private EmptyAndNetErr emptyAndNetErr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couponctivity);
        emptyAndNetErr = (EmptyAndNetErr) findViewById(R.id.emptyAndNetErr);
        activitycouponctivity = (LinearLayout) findViewById(R.id.activity_couponctivity);
        recycleview = (PullToRelashLayout) findViewById(R.id.recycleview);
        title = (MyTitle) findViewById(R.id.title);
        seemore_coupon = (TextView) findViewById(R.id.seemore_coupon);
        seemore_coupon.setBackgroundColor(Color.WHITE);
        // Opens a second CouponActivity with type 2, so that screen queries category 2 instead of
        // this one's.
        seemore_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CouponActivity.this, CouponActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });

        title.setRightButton("使用规则", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CouponActivity.this, ExplainWebActivity.class);
                intent.putExtra("expalin_type", "9");
                intent.putExtra("intenturl", "http://api.example/share/instructions/couponRules.html");
                startActivity(intent);
            }
        });
        title.setBack(this);
        recycleview.setOnPullToRelashListener(this);
        recycleview.removeHeader();
        // Read after the listeners are set up but before the branch below, which maps it onto the
        // title and Coupontype.
        type = getIntent().getIntExtra("type", 0);

        if (type == 1) {
            title.setTitleName("我的优惠券");
            Coupontype = 1;
        } else if (type == 2) {
            Coupontype = 2;
            title.setTitleName("失效优惠券");
        } else {
            title.setTitleName("选择优惠券");
        }
        // Runs only after Coupontype is set, because request() sends it as the category string.
        request();
    }

    /**
     * Either 0 or 1 and added to the adapter's item count; 1 appends the "see more" row at
     * position datas.size().
     */
    private int showCannotUse = 0;
    /**
     * Category sent to the server as a string; initialised to 1 and changed only for type 2 in
     * onCreate.
     */
    private int Coupontype = 1;

    public void request() {
        // State 1 is set only when nothing is loaded yet, so a pull-refresh over an existing list
        // leaves the current items on screen until the response arrives.
        if (datas.size() == 0) {
            emptyAndNetErr.setShows(1);
        }
        MineRequest.getInstance().getDiscountCouponOutListFirst(Coupontype + "", new MDBaseResponseCallBack<DiscountCouponOutLisResponse>() {
            @Override
            public void onError(Exception e) {
                // On failure state 3 is set and datas is left as it was.
                emptyAndNetErr.setShows(3);

            }

            @Override
            public void onResponse(DiscountCouponOutLisResponse response) {
                // Clearing before adding makes a refresh replace the list rather than add the
                // first page to it a second time.
                datas.clear();
                recycleview.setPullSuccess();
                datas.addAll(response.getDiscountCouponOut());
                hasMore = response.isHasMore();
                initData();
            }
        });


    }

    /**
     * Appends the next page of the same category; on error it only ends the load indicator, so
     * datas and hasMore keep their old values and loadMore can be retried.
     */
    private void requestNext() {
        MineRequest.getInstance().getDiscountCouponOutListNext(Coupontype + "", new MDBaseResponseCallBack<DiscountCouponOutLisResponse>() {
            @Override
            public void onError(Exception e) {
                recycleview.setLoadSuccess();
            }

            @Override
            public void onResponse(DiscountCouponOutLisResponse response) {
                recycleview.setLoadSuccess();
                datas.addAll(response.getDiscountCouponOut());
                hasMore = response.isHasMore();
                initData();
            }
        });
    }

    /**
     * Called after every successful response to bring the views in line with datas, hasMore and
     * type.
     */
    private void initData() {

        if (datas != null && datas.size() != 0) {
            recycleview.setVisibility(View.VISIBLE);
            seemore_coupon.setVisibility(View.GONE);
            // The adapter and its LinearLayoutManager are created on the first non-empty load
            // only; later loads just notify it of the changed data.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                adapter = new Adapter();
                recycleview.getSupperRecyclerView().setAdapter(adapter);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                recycleview.getSupperRecyclerView().setLayoutManager(linearLayoutManager);
                recycleview.setAdapter(adapter);
            }
            emptyAndNetErr.setShows(2);
            // 没有更多时，在有效券列表末尾显示“查看失效券”入口
            if (!hasMore) {
                recycleview.removeFooter();
                if (Coupontype == 1) {
                    showCannotUse = 1;
                }
            } else {
                showCannotUse = 0;
            }
        } else {
            // With no coupons the list is hidden, state 4 shows the empty text, and seemore_coupon
            // becomes the way into category 2.
            recycleview.setVisibility(View.GONE);
            emptyAndNetErr.setShows(4);
            emptyAndNetErr.setTV("您暂时没有优惠券");
            seemore_coupon.setVisibility(View.VISIBLE);
        }
        // Applied last so it overrides both branches above: a type-2 screen never links to itself.
        if (type == 2) {
            seemore_coupon.setVisibility(View.GONE);
        }

    }

    /**
     * Pull-down refresh reloads from the first page.
     */
    @Override
    public void pullMore() {
        request();
    }

    /**
     * Scrolling to the end asks for the next page.
     */
    @Override
    public void loadMore() {
        requestNext();
    }

    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        boolean itemType;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1 is the single see-more row; every other position is inflated as a coupon
            // item.
            return viewType == 1 ? new MoreHolder(LayoutInflater.from(CouponActivity.this).inflate(R.layout.coupon_item_showmore, parent, false)) : new Holder(LayoutInflater.from(CouponActivity.this).inflate(R.layout.coupon_item_eable, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
            // Positions below datas.size() are coupons; the one position equal to datas.size() is
            // the see-more row.
            if (getItemViewType(position) == 0) {
                final DiscountCouponOutLisResponse.DiscountCouponOutBean bean = datas.get(position);
                final Holder holder = (Holder) mholder;
                holder.money.setText("" + bean.getDiscount());
                holder.name.setText("" + bean.getCouponIntroduce());
                //日期
                if (TextUtils.isEmpty(bean.getEndDate())) {
                    holder.usetime.setText("永久有效");
                } else {
                    holder.usetime.setText(bean.getStartDate() + "——" + bean.getEndDate());
                }
                //类型
                if (bean.getOtherRestrictionsType() == 4) {
                    holder.howuse.setText("特定课程");
                    holder.coursename.setVisibility(View.VISIBLE);
                    holder.coursename.setText("" + bean.getOtherRestrictions());
                } else {
                    holder.coursename.setVisibility(View.INVISIBLE);
                    holder.howuse.setText("" + bean.getOtherRestrictions());
                }
                // 使用状态
                if (bean.getStatus() == 2) {
                    // 对号
                    holder.notuse.setVisibility(View.VISIBLE);
                } else {
                    holder.notuse.setVisibility(View.GONE);
                }
                // 过期
                if (Coupontype == 2) {
                    holder.name.setTextColor(Color.parseColor("#FF9130"));
                    holder.notused_type.setVisibility(View.VISIBLE);
                    holder.rightbg.setBackgroundResource(R.drawable.coupon_outdata_left);
                    if ("1".equals(bean.getOverdue())) {
                        holder.notused_type.setImageResource(R.drawable.coupon_hasused);
                    } else {
                        holder.notused_type.setImageResource(R.drawable.coupon_outtiem);
                    }

                } else {
                    holder.notused_type.setVisibility(View.GONE);
                    holder.rightbg.setBackgroundResource(R.drawable.coupon_indata_left);
                    holder.name.setTextColor(Color.parseColor("#ff9130"));
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps do nothing for category 2. For the others the restriction type
                        // picks the target: 1 or 2 opens MainActivity with tastType "3", 3 a
                        // course list by subject, 4 a course detail, and anything else a course
                        // list by classLabelOne.
                        if (Coupontype != 2) {
                            if (bean.getOtherRestrictionsType() == 1 || bean.getOtherRestrictionsType() == 2) {
                                Intent intentclass = new Intent(CouponActivity.this, MainActivity.class);
                                intentclass.putExtra("tastType", "3");
                                startActivity(intentclass);
                            } else if (bean.getOtherRestrictionsType() == 3) {
                                // The jumpId is rewritten on the bean itself, so the change stays
                                // in datas. Example: type 3 with jumpId 3 sends subject "2" on
                                // this tap and on every later one.
                                if (bean.getJumpId() == 3) {
                                    bean.setJumpId(2);
                                }
                                Intent intent = new Intent(CouponActivity.this, CourseListActivity.class);
                                intent.putExtra("subject", bean.getJumpId() + "");
                                intent.putExtra("subjecttype", "a");
                                intent.putExtra("title","课程列表");
                                startActivity(intent);
                            } else if (bean.getOtherRestrictionsType() == 4) {
                                DayClassesDetailActivity.startSelf(CouponActivity.this, bean.getJumpId() + "", false);
                            } else {
                                Intent intent = new Intent(CouponActivity.this, CourseListActivity.class);
                                intent.putExtra("classLabelOne", bean.getJumpId() + "");
                                intent.putExtra("title","课程列表");
                                intent.putExtra("subjecttype", "b");
                                startActivity(intent);
                            }
                        }
                    }

                });

            } else {
                MoreHolder moreHolder = (MoreHolder) mholder;
                moreHolder.seemore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CouponActivity.this, CouponActivity.class);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    }
                });
            }

        }


        @Override
        public int getItemCount() {
            // Coupon count plus the optional see-more row.
            return datas.size() + showCannotUse;
        }


        @Override
        public int getItemViewType(int position) {
            return position == datas.size() ? 1 : 0;
        }


    }

    /**
     * Holds the views of one coupon row; onBindViewHolder sets every field on each bind.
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
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row fills the list's width and
            // sizes its height to its content.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            itemView.setLayoutParams(params);
        }


    }

    /**
     * Holds the single see-more row; its click opens this activity again with type 2.
     */
    class MoreHolder extends RecyclerView.ViewHolder {
        TextView seemore;

        public MoreHolder(View itemView) {
            super(itemView);
            seemore = (TextView) itemView.findViewById(R.id.seemore);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            itemView.setLayoutParams(params);
        }


    }

}
