/*
 * Shows the courses of one member class type, chosen by the "courseType" intent extra, in a
 * pull-to-refresh list. onCreate finds the views in init, then requestFirst fetches the first
 * page. Its callback empties and refills the shared datas list and calls initData, which sets the
 * status view and either creates the adapter or notifies it. The activity and MyAdapter hold the
 * same list object, and row 0 is a fixed spacer, so every data lookup uses position - 1. A
 * pull-down repeats requestFirst and a load-more calls requestNext.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitydayclasses.DayClassesDetailActivity;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.response.mine_response.MemberCourseListponse;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.utils.TimeUtil;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.PullToRelashLayout;
import com.ixnelin.ixinghui.view.SupperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class MemberCouseActivity extends BaseActivity implements PullToRelashLayout.OnPullToRelashListener {
    private MyTitle myTitle;

    /**
     * Set once in init from the intent, then used both as the request parameter and to pick the
     * title and price label.
     */
    private int classtype;
    private PullToRelashLayout ptrl_day_calsses;
    private MyAdapter adapter;
    View view;
    /**
     * Created here and never reassigned, only cleared and refilled, so the reference handed to
     * MyAdapter stays the live data source.
     */
    private List<Course> datas = new ArrayList<>();
    private EmptyAndNetErr statusView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_day_classes);
        myTitle = (MyTitle) findViewById(R.id.title);
        init();

        setViewBackgroundColor(ptrl_day_calsses);
        request();
    }

    private void init() {
        // Defaults to 1 when the extra is absent; 1 gives the free-course title, and any other
        // value gives the discount title.
        classtype = getIntent().getIntExtra("courseType", 1);

        ptrl_day_calsses = (PullToRelashLayout) findViewById(R.id.ptrlv_day_classes);

        statusView = (EmptyAndNetErr) findViewById(R.id.statusView);
        statusView.setRequstAgin(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFirst();
            }
        });

        myTitle.setBack(this);
        if (classtype == 1) {
            myTitle.setTitleName("会员免费课");
        } else {
            myTitle.setTitleName("会员折扣课");
        }

        ptrl_day_calsses.setOnPullToRelashListener(this);
    }

    private void request() {
        requestFirst();
    }


    private void initData() {
        // State 2 is set first and is then replaced by state 4 plus the empty message when the
        // refreshed list has no rows.
        statusView.setShows(2);
        if (datas == null || datas.size() == 0) {
            statusView.setShows(4);
            statusView.setTV("暂时没有课程");
            // Even with no rows the adapter is notified, so rows left from an earlier load
            // disappear instead of staying on screen.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                if (this != null) {
                    // The adapter is created only on the first non-empty response; later responses
                    // reach it through notifyDataSetChanged on the same list.
                    adapter = new MyAdapter(this, datas);
                    ptrl_day_calsses.getSupperRecyclerView().setAdapter(adapter);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                    ptrl_day_calsses.getSupperRecyclerView().setLayoutManager(linearLayoutManager);
                    ptrl_day_calsses.setAdapter(adapter);
                }
            }

            ptrl_day_calsses.setVisibility(View.VISIBLE);
            // Clicks resolve the course from datas, the same list the adapter draws, so the row
            // and the opened detail match.
            ptrl_day_calsses.setOnItemClickListener(new SupperRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {

                    // position 0 is the spacer row
                    Course course = datas.get(position - 1);

                    int productId = course.getProductId();
                    // Product id and user id are passed as strings, e.g. 42 becomes "42".
                    DayClassesDetailActivity.startSelf(MemberCouseActivity.this, productId + "", course.getUserId() + "");
                }
            });
        }
    }

    private void requestFirst() {
        // The state-1 view is shown only while nothing is loaded yet, so a refresh over existing
        // rows keeps them visible.
        if (datas.size() == 0) {
            statusView.setShows(1);
        }
        // Footer and header are taken off the pull layout before each first-page request.
        ptrl_day_calsses.removeFooter();
        ptrl_day_calsses.removeHeader();
        // The class type goes to the server as text, e.g. 2 becomes "2".
        DayClassesRequest.getInstance().getCourseListByMemberClassTypeFirst(classtype +"", new MDBaseResponseCallBack<MemberCourseListponse>() {
            @Override
            public void onError(Exception error) {
                // On failure datas is left untouched, and only the status view changes to state 3.
                statusView.setShows(3);
            }

            @Override
            public void onResponse(MemberCourseListponse response) {
                if (datas != null) {
                    // Clearing before addAll makes a refresh replace the rows rather than append
                    // to them, and it keeps the same list object the adapter holds.
                    datas.clear();
                }
                datas.addAll(response.getCourseList());

                initData();
            }
        });
    }

    private void requestNext() {
        DayClassesRequest.getInstance().getCourseListByMemberClassTypeNext(classtype + "", new MDBaseResponseCallBack<MemberCourseListponse>() {
            @Override
            public void onError(Exception error) {

            }

            @Override
            public void onResponse(MemberCourseListponse response) {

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
     * Draws one spacer row followed by one course row per list entry, from the list the activity
     * passes in.
     */
    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Course> datas;
        private Context context;

        public MyAdapter(Context context, List<Course> lists) {
            this.context = context;
            this.datas = lists;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1 comes only from position 0 and gets the spacer holder; every other
            // position gets a course row.
            if (viewType == 1) {
                return new LayoutHolder(LayoutInflater.from(context).inflate(R.layout.empty_item, parent, false));
            }

            return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_day_classes_other_two, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
            // The spacer has nothing to bind, and returning here also keeps position 0 from
            // reaching datas.get(-1).
            if (getItemViewType(position) == 1) {
                return;
            }
            MyHolder holder = (MyHolder) mholder;
            // With 3 courses, adapter positions 1..3 map to list indices 0..2.
            Course model = datas.get(position-1);
            Log.e("TAG", "loadRoundImageRectFitXYAndR: "+model.getHeadImage());
            Glide.with(MemberCouseActivity.this).load(model.getHeadImage()).into(holder.head);

            // The head image is also loaded through GlideUtils at 75 by 100 dp with corner value 6
            // and bg_holder_2 as the placeholder.
            GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_2, context, SizeUtil.dpToPx(context, 75), SizeUtil.dpToPx(context, 100), holder.head, model.getHeadImage(), 6);
            holder.title.setText(model.getName());
           // With no user attached the name line is blanked, so a recycled row does not keep the
           // previous course's text.
           if (model.getUser()!=null){
               holder.name.setText(model.getUser().getName() + "·" + model.getLabel());
           } else {
               holder.name.setText("");
           }

           holder.desp.setText(model.getDigest());
            holder.blues.setText(model.getBlues() + "集");

            // Update status 2 shows the still-updating text; any other value shows the finished
            // text.
            if (model.getUpdstatus() == 2) {
                holder.status.setText("更新中");
            } else {
                holder.status.setText("已完结");
            }

            // The view named preferentialPrice shows getPrice, formatted by MathUtil.rvZeroAndDot.
            holder.preferentialPrice.setText("￥"+ MathUtil.rvZeroAndDot(model.getPrice() + ""));


            // Class type 1 shows the free label instead of a price; otherwise getPreferentialPrice
            // is shown with a yuan sign.
            if (classtype ==1){
                holder.price.setText("免费");
            }else{
                holder.price.setText("￥" + MathUtil.rvZeroAndDot(model.getPreferentialPrice() + ""));
            }
            // The same update-status test picks "updated to N" or "N in total" wording around the
            // blues count.
            if (model.getUpdstatus() == 2) {
                holder.tv_update_tv.setText("更新到" + model.getBlues() + "节");
            } else {
                holder.tv_update_tv.setText("共" + model.getBlues() + "节");
            }

            // The creation time is reduced by TimeUtil.datePart and shown after the launch-date
            // label.
            holder.totalLookNum.setText("上线日期：" + TimeUtil.datePart(model.getCreatetime()));

        }

        @Override
        public int getItemViewType(int position) {
            // the first row is a spacer
            if (position == 0) {
                return 1;
            }
            return 2;
        }


        @Override
        public int getItemCount() {
            // One extra row for the spacer, e.g. 3 courses give 4 rows; an empty list still gives
            // 1.
            return datas.size()+1;
        }
    }

    /**
     * Looks up each course-row view once when a row is inflated, so binding only sets text and
     * images.
     */
    private static class MyHolder extends RecyclerView.ViewHolder {
        TextView preferentialPrice;
        TextView tv_update_tv;
        ImageView head;
        TextView title;
        TextView name;
        TextView desp;
        TextView price;
        TextView blues;
        TextView status;
        TextView totalLookNum;


        public MyHolder(View itemView) {
            super(itemView);
            preferentialPrice = (TextView) itemView.findViewById(R.id.preferentialPrice);
            tv_update_tv = (TextView) itemView.findViewById(R.id.tv_update_tv);

            head = (ImageView) itemView.findViewById(R.id.iv_day_classes_head_a);
            title = (TextView) itemView.findViewById(R.id.tv_day_classes_title);
            name = (TextView) itemView.findViewById(R.id.tv_day_classes_name);
            desp = (TextView) itemView.findViewById(R.id.tv_day_classes_desp);
            price = (TextView) itemView.findViewById(R.id.tv_day_classes_price);
            blues = (TextView) itemView.findViewById(R.id.tv_day_classes_blues);
            status = (TextView) itemView.findViewById(R.id.tv_day_classes_status);
            totalLookNum = (TextView) itemView.findViewById(R.id.tv_day_classes_totalLookNum);

        }
    }

    /**
     * Inner rather than static because it needs the activity to convert 20 dp to pixels for the
     * spacer's fixed height.
     */
    private class LayoutHolder extends RecyclerView.ViewHolder {
        public LayoutHolder(View itemView) {
            super(itemView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(MemberCouseActivity.this, 20));
            itemView.setLayoutParams(params);
        }
    }
}
