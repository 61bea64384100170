/*
 * Lists courses chosen by the "subjecttype" extra and opens a course's detail page on tap. Type
 * "a" pages courses by subject, type "c" fetches one set with the pull header and footer removed,
 * and any other value pages by subject and first class label. requestFirst() replaces datas and
 * requestNext() appends to it. Both feed MyAdapter, which shares the activity's list and puts a
 * fixed spacer row at position 0, so every course sits one position after its list index. The
 * status view's retry button takes the same first-page path.
 */
package com.ixnelin.ixinghui.activity.activitydayclasses;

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

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.response.dayclassesresponse.CourseListByNobuyRandResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.CourseListBySubjectResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetCourseListResponse;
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

public class CourseListActivity extends BaseActivity implements PullToRelashLayout.OnPullToRelashListener {
    private PullToRelashLayout ptrl_day_calsses;
    private EmptyAndNetErr statusView;
    /**
     * Updated from paged responses and read to decide whether to tell the pull layout that nothing
     * more can load. The "c" branch reads it without assigning it.
     */
    private boolean hasMore;
    private String classLabelOne;
    private String subject;
    private String subjecttype;
    private String title;
    private MyTitle myTitle;


    /**
     * Passed by reference into MyAdapter, so clearing or appending here is what the adapter sees.
     * The list object is never replaced, which keeps that link intact.
     */
    private List<Course> datas = new ArrayList<>(); //数据
    private MyAdapter adapter;
    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_day_classes);
        // myTitle is looked up before init() because init() sets its back button and title text.
        myTitle = (MyTitle) findViewById(R.id.title);


        // init() must run before request(), since it reads the extras the requests send and finds
        // the views their callbacks update. setViewBackgroundColor also needs the layout that
        // init() looks up.
        init();
        setViewBackgroundColor(ptrl_day_calsses);
        request();
    }


    private void init() {
        // A missing extra gives null. A null subjecttype matches neither "a" nor "c", so it falls
        // through to the request by subject and label.
        subjecttype = getIntent().getStringExtra("subjecttype");
        classLabelOne = getIntent().getStringExtra("classLabelOne");
        subject = getIntent().getStringExtra("subject");
        title = getIntent().getStringExtra("title");
        ptrl_day_calsses = (PullToRelashLayout) findViewById(R.id.ptrlv_day_classes);
        statusView = (EmptyAndNetErr) findViewById(R.id.statusView);

        // The retry button reruns only the first-page request, which rebuilds the list from
        // scratch.
        statusView.setRequstAgin(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFirst();
            }
        });
        myTitle.setBack(this);
        myTitle.setTitleName(title);
        ptrl_day_calsses.setOnPullToRelashListener(this);
    }

    private void request() {

        requestFirst();
    }


    /**
     * An empty list notifies any existing adapter, shows state 4 with the no-course text, and
     * returns before the list is made visible. Otherwise the adapter is either created once and
     * attached with a vertical layout manager or notified, and then the list is shown and state 2
     * is set.
     */
    private void initData() {
        if (null == datas || datas.size() == 0) {
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
            statusView.setShows(4);
            statusView.setTV("暂时没有课程");
            return;
        }
        if (null == adapter) {
            if (this != null) {
                adapter = new MyAdapter(this, datas);
                ptrl_day_calsses.getSupperRecyclerView().setAdapter(adapter);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                ptrl_day_calsses.getSupperRecyclerView().setLayoutManager(linearLayoutManager);
                ptrl_day_calsses.setAdapter(adapter);
            }
        } else {
            adapter.notifyDataSetChanged();
        }
        ptrl_day_calsses.setVisibility(View.VISIBLE);
        statusView.setShows(2);
        // The click listener is set again on each non-empty load and replaces the earlier one.
        ptrl_day_calsses.setOnItemClickListener(new SupperRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                // position - 1 skips the spacer row, so position 1 reads datas.get(0).
                Course course = datas.get(position - 1);
                int productId = course.getProductId();
                // The detail screen receives the product id and the user id as strings.
                DayClassesDetailActivity.startSelf(CourseListActivity.this, productId + "", course.getUserId() + "");

            }
        });

    }


    private void requestFirst() {
        // State 1 is shown only before the first rows exist. Later refreshes keep the current rows
        // on screen.
        if (datas.size() == 0) {
            statusView.setShows(1);

        }
        Log.e("TAG", "requestFirst:  subjecttype " + subjecttype);
        if ("a".equals(subjecttype)) {
            // The literal 2 is sent along with the subject for this type.
            DayClassesRequest.getInstance().getCourseListBySubjectFirst(
                subject, 2,
                new MDBaseResponseCallBack<CourseListBySubjectResponse>() {
                    @Override
                    public void onError(Exception e) {
                        // Errors switch to state 3 in every branch of this method, whether or not
                        // rows are already shown.
                        statusView.setShows(3);

                    }

                    @Override
                    public void onResponse(CourseListBySubjectResponse response) {
                        if (datas.size() != 0) { //第一次加载不调用
                            ptrl_day_calsses.setPullSuccess();
                        }
                        if (null != datas) {
                            datas.clear();
                        }
                        // A null course list leaves datas empty, and initData() turns that into
                        // the empty state.
                        if (null != response.getCourseList()) {
                            datas.addAll(response.getCourseList());
                        }
                        hasMore = response.isHasMore();
                        initData();


                        Log.e("TAG", "hasMore  1 : " + hasMore);
                        // Only the no-more case is passed to the pull layout. A true hasMore sends
                        // nothing.
                        if (!hasMore) {
                            ptrl_day_calsses.setIshavemore(1);
                        }

                    }
                });
        } else if ("c".equals(subjecttype)) {

            // The pull header and footer are removed for this type, and its request takes no
            // subject, label or paging values.
            ptrl_day_calsses.removeFooter();
            ptrl_day_calsses.removeHeader();
            DayClassesRequest.getInstance().getNotBuyByRand(new MDBaseResponseCallBack<CourseListByNobuyRandResponse>() {
                @Override
                public void onError(Exception e) {
                    statusView.setShows(3);

                }

                @Override
                public void onResponse(CourseListByNobuyRandResponse response) {
                    if (null != datas) {
                        datas.clear();
                    }
                    ptrl_day_calsses.setPullSuccess();

                    datas.addAll(response.getCourseOutList());
                    initData();
                    // hasMore is not assigned from this response, so the value left by earlier
                    // requests decides this check. On a first load it is still false, so the
                    // no-more state is set.
                    if (!hasMore) {
                        ptrl_day_calsses.setIshavemore(1);
                    }


                }
            });

        } else {
            DayClassesRequest.getInstance().getCourseListFirst(
                subject,
                classLabelOne,
                new MDBaseResponseCallBack<GetCourseListResponse>() {
                    @Override
                    public void onError(Exception e) {
                        statusView.setShows(3);

                    }

                    @Override
                    public void onResponse(GetCourseListResponse response) {

                        if (null != datas) {
                            datas.clear();
                        }

                        // Both the wrapper and its result list are checked. If either is null,
                        // datas stays empty and hasMore keeps its previous value.
                        if (response.getCourseList() != null && response.getCourseList().getResult() != null) {
                            datas.addAll(response.getCourseList().getResult());
                            hasMore = response.getCourseList().isHasMore();
                        }

                        // Here initData() runs before the pull indicator is stopped. The "a"
                        // branch stops it first, and only when rows already existed.
                        initData();
                        ptrl_day_calsses.setPullSuccess();

                        Log.e("TAG", "hasMore 2 : " + hasMore);
                        if (!hasMore) {
                            ptrl_day_calsses.setIshavemore(1);
                        }


                    }
                });
        }

    }

    /**
     * Failures only stop the load indicator, and the rows already loaded stay as they are. adapter is used
     * without a check, so this must only run after initData() has built it.
     */
    private void requestNext() {
        // Only "a" pages by subject. Every other type, "c" included, takes the branch by subject
        // and label.
        if ("a".equals(subjecttype)) {
            DayClassesRequest.getInstance().getCourseListBySubjectNext(
                subject, new MDBaseResponseCallBack<CourseListBySubjectResponse>() {
                    @Override
                    public void onError(Exception e) {
                        ptrl_day_calsses.setLoadSuccess();

                    }

                    @Override
                    public void onResponse(CourseListBySubjectResponse response) {
                        // setLoadSuccess() sits inside this check, so it runs only when a course
                        // list arrived.
                        if (null != response && null != response.getCourseList()) {
                            datas.addAll(response.getCourseList());
                            adapter.notifyDataSetChanged();
                            ptrl_day_calsses.setLoadSuccess();
                            // This branch reads the response's flag directly and leaves the
                            // hasMore field unchanged.
                            if (!response.isHasMore()) {
                                ptrl_day_calsses.setIshavemore(1);
                            }

                        }

                    }
                });
        } else {
            DayClassesRequest.getInstance().getCourseListNext(
                subject,
                classLabelOne,
                new MDBaseResponseCallBack<GetCourseListResponse>() {
                    @Override
                    public void onError(Exception e) {
                        ptrl_day_calsses.setLoadSuccess();
                    }

                    @Override
                    public void onResponse(GetCourseListResponse response) {

                        // In this branch the load indicator stops first, whatever the response
                        // holds.
                        ptrl_day_calsses.setLoadSuccess();
                        if (null != response) {
                            if (response.getCourseList() != null && response.getCourseList().getResult() != null) {
                                datas.addAll(response.getCourseList().getResult());
                                adapter.notifyDataSetChanged();
                                hasMore = response.getCourseList().isHasMore();
                            }

                            // If the result was null, hasMore keeps its last value, so the no-more
                            // state follows the previous page.
                            if (!hasMore) {
                                ptrl_day_calsses.setIshavemore(1);
                            }


                        }
                    }
                });
        }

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
     * Caches the views of one course row. Being static, it holds no reference to the activity.
     */
    private static class MyHolder extends RecyclerView.ViewHolder {
        ImageView head;
        ImageView new_img;
        TextView title;
        TextView name;
        TextView desp;
        TextView price;
        TextView blues;
        TextView status;
        TextView tv_update_tv;
        TextView totalLookNum;

        public MyHolder(View itemView) {
            super(itemView);
            tv_update_tv = (TextView) itemView.findViewById(R.id.tv_update_tv);
            head = (ImageView) itemView.findViewById(R.id.iv_day_classes_head);
            new_img = (ImageView) itemView.findViewById(R.id.new_img);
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
     * Works on the list it is given, which is the activity's datas, so no copy exists. The item
     * count is datas.size() + 1 because position 0 is a spacer. With 3 courses the count is 4:
     * position 0 is the spacer, and positions 1 to 3 bind datas.get(0) through datas.get(2).
     */
    private class MyAdapter extends RecyclerView
        .Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<Course> datas;


        public MyAdapter(Context context, List<Course> lists) {
            this.context = context;
            this.datas = lists;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1 inflates the spacer layout, and any other type inflates a course row.
            return viewType == 1 ? new LayoutHolder(LayoutInflater.from(context).inflate(R.layout.empty_item, parent, false)) : new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_day_classes, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {

            // The spacer row has nothing to bind.
            if (getItemViewType(position) != 1) {
                MyHolder holder = (MyHolder) mholder;
                Course model = datas.get(position - 1);
                GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_2, CourseListActivity.this, SizeUtil.dpToPx(CourseListActivity.this, 75), SizeUtil.dpToPx(CourseListActivity.this, 100), holder.head, model.getHeadImage(), 6);
                holder.title.setText(model.getName());
                // The teacher line is written only when the course has a user.
                if (null != model.getUser()) {
                    holder.name.setText(model.getUser().getName() + "·" + model.getLabel());
                }
                holder.desp.setText(model.getDigest());
                holder.blues.setText(model.getBlues() + "集");
                // Updstatus 2 selects the ongoing label, and every other value is treated as
                // finished. The same test picks the episode-count wording further down.
                if (model.getUpdstatus() == 2) {
                    holder.status.setText("更新中");

                } else {

                    holder.status.setText("已完结");
                }
                // Purchased courses show the bought label in colour c3. Others show the price,
                // passed through MathUtil.rvZeroAndDot as text, in the main text colour. Both
                // branches set the colour because holders are recycled.
                if (model.isIspay()) {
                    holder.price.setText("已购");
                    holder.price.setTextColor(getResources().getColor(R.color.c3));

                } else {
                    holder.price.setText("￥" + MathUtil.rvZeroAndDot(model.getPrice() + ""));
                    holder.price.setTextColor(getResources().getColor(R.color.maintextcolor));

                }

                // isNew is compared as the string "1". Any other value, null included, hides the
                // badge.
                if ("1".equals(model.getIsNew())) {
                    holder.new_img.setVisibility(View.VISIBLE);
                } else {
                    holder.new_img.setVisibility(View.GONE);
                }
                if (model.getUpdstatus() == 2) { //正在更新
                    holder.tv_update_tv.setText("更新到" + model.getBlues() + "节");
                } else {
                    holder.tv_update_tv.setText("共" + model.getBlues() + "节");
                }
                holder.totalLookNum.setText("上线日期：" + TimeUtil.datePart(model.getCreatetime()));


            }


        }

        @Override
        public int getItemCount() {
            return datas.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is type 1, the spacer, and every other position is a type 2 course
            // row.
            if (position == 0) {
                return 1;
            }
            return 2;
        }
    }

    /**
     * Spacer used for position 0, forced to full width and to a height of 20 dp converted to
     * pixels by SizeUtil.
     */
    private class LayoutHolder extends RecyclerView.ViewHolder {
        public LayoutHolder(View itemView) {
            super(itemView);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            SizeUtil.dpToPx(CourseListActivity.this, 20));
            itemView.setLayoutParams(params);
        }
    }

}
