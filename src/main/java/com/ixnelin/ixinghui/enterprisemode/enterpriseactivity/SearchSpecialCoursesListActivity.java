/*
 * Lists special-course search results for a search string handed in by the launching Intent.
 * onCreate sets the title, reads the string and runs requestFirst, which chooses the logged-in or
 * logged-out special-course search by the isQYLogin preference. It swaps the first page of 10 into
 * datas and calls initData to set up or refresh the list. Pull-to-refresh runs requestFirst again,
 * and load-more runs requestNext, which appends to datas. MyAdapter shares that list and puts a
 * spacer at position 0, so a data index is always the adapter position minus one.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.content.Context;
import android.content.Intent;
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

/**
 * The layout calls back into pullMore and loadMore through OnPullToRelashListener once init
 * registers this activity.
 */
public class SearchSpecialCoursesListActivity extends BaseActivity implements PullToRelashLayout.OnPullToRelashListener {
    private MyTitle myTitle;
    private PullToRelashLayout ptrl_day_calsses;
    /**
     * Owned by the activity and aliased by MyAdapter; responses clear and refill it in place so
     * the adapter's reference stays valid.
     */
    private List<YkSpecialCourseListForAppResponse.SpecialCourseListBean> datas = new ArrayList<>();
    /**
     * Holds the flag from the latest first-page response; a false value makes requestFirst call
     * setIshavemore(1).
     */
    private boolean hasMore;
    /**
     * Stays null until initData first sees a non-empty list.
     */
    private MyAdapter adapter;
   /**
    * Starts this screen with the given search text under the "searchStr" extra, the key that
    * onCreate reads.
    */
   public static void start(Context context, String searchStr) {
        Intent starter = new Intent(context,SearchSpecialCoursesListActivity.class);
        starter.putExtra("searchStr",searchStr);
        context.startActivity(starter);
    }
    View view;
    private EmptyAndNetErr statusView;
    private String searchStr;//搜索字段

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);
        myTitle = findViewById(R.id.title);
        // The title is set here rather than in init, so myTitle must be looked up on the line
        // above first.
        myTitle.setTitleName("专项学习");
        // A missing extra leaves searchStr null, and that null is sent with each request.
        if(getIntent()!=null){
            searchStr=getIntent().getStringExtra("searchStr");
        }

        // init has to come before request, because the callbacks touch ptrl_day_calsses and
        // statusView, which init finds.
        init();
        setViewBackgroundColor(ptrl_day_calsses);
        request();

    }

    private void init() {
        ptrl_day_calsses = findViewById(R.id.ptrlv_day_classes);
        statusView = (EmptyAndNetErr) findViewById(R.id.statusView);
        // Tapping retry on the status view calls requestFirst again.
        statusView.setRequstAgin(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFirst();
            }
        });
        myTitle.setBack(this);
        // Hooks this activity's pullMore and loadMore into the pull-to-refresh layout.
        ptrl_day_calsses.setOnPullToRelashListener(this);
    }

    private void request() {
        requestFirst();

    }

    /**
     * Called from each first-page response. A non-empty list makes the adapter on first use, on
     * both the SupperRecyclerView and the layout with a vertical LinearLayoutManager, or notifies
     * the existing one; it then shows the list and sets the click handler. An empty list notifies
     * any adapter so old rows clear, then shows the empty text.
     */
    private void initData() {
        if (datas != null && datas.size() != 0) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                if (this != null) {
                    adapter = new MyAdapter(this, datas);
                    ptrl_day_calsses.getSupperRecyclerView().setAdapter(adapter);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                    ptrl_day_calsses.getSupperRecyclerView().setLayoutManager(linearLayoutManager);
                    ptrl_day_calsses.setAdapter(adapter);
                }
            }

            ptrl_day_calsses.setVisibility(View.VISIBLE);
            statusView.setShows(2);
            // The click handler is set again on each non-empty load; it looks up datas when a row
            // is tapped, not when it is registered.
            ptrl_day_calsses.setOnItemClickListener(new SupperRecyclerView.OnItemClickListener() {

                @Override
                public void onItemClick(RecyclerView parent, View convertView, int position) {
                    // The spacer at position 0 opens nothing; position 2, for example, opens
                    // datas.get(1).
                    if (position < 1)
                        return;
                    // Logged in, the third argument is true unless the row's isBuy is 2; logged
                    // out, it is always false. The product id is turned into a string with + "".
                    if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
                        SpecialDetailsActivity.startSelf(SearchSpecialCoursesListActivity.this, datas.get(position - 1).getProductId() + "", (datas.get(position - 1).getIsBuy() != 2));
                    } else {
                        SpecialDetailsActivity.startSelf(SearchSpecialCoursesListActivity.this, datas.get(position - 1).getProductId() + "", false);
                    }

                }
            });
        } else {
            if (adapter != null)
                adapter.notifyDataSetChanged();
            statusView.setShows(4);
      statusView.setTV("暂时没有课程");
        }

    }


    /**
     * Renders one spacer header followed by a row per special course, reading the activity's list
     * by reference so notifyDataSetChanged after any change redraws it.
     */
    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;

        private List<YkSpecialCourseListForAppResponse.SpecialCourseListBean> datas;

        public MyAdapter(Context context, List<YkSpecialCourseListForAppResponse.SpecialCourseListBean> lists) {
            this.context = context;
            this.datas = lists;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Position 0 has view type 1 and gets an empty_item LayoutHolder; every other row
            // inflates albumlist_item into MyHolder.
            return viewType == 1 ? new LayoutHolder(LayoutInflater.from(context).inflate(R.layout.empty_item, parent, false)) : new MyHolder(LayoutInflater.from(context).inflate(R.layout.albumlist_item, parent, false));
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
            // Skips binding for the spacer header.
            if (getItemViewType(position) != 1) {
                MyHolder holder = (MyHolder) mholder;
                    // The model comes from position - 1 because the spacer takes position 0.
                    YkSpecialCourseListForAppResponse.SpecialCourseListBean model = datas.get(position - 1);
                    // The image is requested at 150×90 dp, converted to pixels for this screen.
                    GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.shape_code_jianbian, SearchSpecialCoursesListActivity.this, SizeUtil.dpToPx(SearchSpecialCoursesListActivity.this, 150), SizeUtil.dpToPx(SearchSpecialCoursesListActivity.this, 90), holder.image, model.getImage(), 6);
                    holder.title.setText(model.getName());
                    // This screen hides the progress bar and study count of the albumlist_item row
                    // and shows the user name instead.
                    holder.progressbar.setVisibility(View.GONE);
                    holder.study_amount.setVisibility(View.GONE);
                    holder.name.setVisibility(View.VISIBLE);
                    holder.name.setText(model.getUserName() + "");


            }

        }

        @Override
        public int getItemCount() {
            // Adds one row for the spacer header: 10 courses give 11 rows, and an empty list still
            // gives 1.
            return datas.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 1 : 2;

        }
    }

    /**
     * Inner, not static, so it can use the activity for dp-to-pixel conversion; it makes the
     * spacer full width and 20 dp tall.
     */
    private class LayoutHolder extends RecyclerView.ViewHolder {

        public LayoutHolder(View itemView) {
            super(itemView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(SearchSpecialCoursesListActivity.this, 20));
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Looks up the row's views once per holder; unlike the spacer, it keeps the inflated layout
     * params.
     */
    private static class MyHolder extends RecyclerView.ViewHolder {
        private TextView title;//标题
        private TextView study_amount;//学习的人数
        private ImageView image;//背景图片
        private TextView name;
        private ProgressBar progressbar;//学习进度

        public MyHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            title = itemView.findViewById(R.id.title);
            image = itemView.findViewById(R.id.image);
            study_amount = itemView.findViewById(R.id.study_amount);
            progressbar = itemView.findViewById(R.id.progressbar);
        }
    }

    /**
     * Used by both first-page error callbacks: with rows already listed it just ends the pull
     * state and keeps them; with none, statusView goes to state 3.
     */
    private void onFirstPageError() {
        if (datas.size() != 0) {
            ptrl_day_calsses.setPullSuccess();
        } else {
            statusView.setShows(3);
        }
    }

    /**
     * Fetches the first page of 10 results and replaces the list with it.
     */
    private void requestFirst() {
        // Switches the status view to state 1 only when the list is empty, so refreshing over
        // existing rows keeps them visible.
        if (datas.size() == 0)
            statusView.setShows(1);

        if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
            EnterpriseRequest.getInstance().getLoginSearchSpecialListFirst(10+"", searchStr, new MDBaseResponseCallBack<YkSpecialCourseListForAppResponse>() {
                @Override
                public void onResponse(YkSpecialCourseListForAppResponse specialCourseListForAppResponse) {
                    // Only a refresh over existing rows ends the pull state; the first load has no
                    // pull in progress.
                    if (datas.size() != 0)
                        ptrl_day_calsses.setPullSuccess();
                    // Clearing first makes this page replace the list rather than add to it.
                    if (datas != null)
                        datas.clear();
                    if (specialCourseListForAppResponse.getSpecialCourseList() != null)
                        datas.addAll(specialCourseListForAppResponse.getSpecialCourseList());
                    // Read before initData and checked right after it to decide on setIshavemore.
                    hasMore = specialCourseListForAppResponse.isHasMore();
                    initData();
                    if (!hasMore) {
                        //当没有更多数据的时候显示去掉刷新的功能
                        ptrl_day_calsses.setIshavemore(1);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    onFirstPageError();
                }
            });
        } else {
            // Same steps as the logged-in branch, using the logged-out search request.
            EnterpriseRequest.getInstance().getUnloginSearchSpecialListFirst(10+"", searchStr, new MDBaseResponseCallBack<YkSpecialCourseListForAppResponse>() {
                @Override
                public void onResponse(YkSpecialCourseListForAppResponse specialCourseListForAppResponse) {
                    if (datas.size() != 0)
                        ptrl_day_calsses.setPullSuccess();
                    if (datas != null)
                        datas.clear();
                    if (specialCourseListForAppResponse.getSpecialCourseList() != null)
                        datas.addAll(specialCourseListForAppResponse.getSpecialCourseList());
                    hasMore = specialCourseListForAppResponse.isHasMore();
                    initData();
                    if (!hasMore) {
                        //当没有更多数据的时候显示去掉刷新的功能
                        ptrl_day_calsses.setIshavemore(1);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    onFirstPageError();
                }

            });
        }

    }

    /**
     * Requests the next 10 results for the same search string and appends them; this class sends
     * no page number or offset.
     */
    private void requestNext() {
        if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
            EnterpriseRequest.getInstance().getLoginSearchSpecialListNext(10+"", searchStr, new MDBaseResponseCallBack<YkSpecialCourseListForAppResponse>() {
                @Override
                public void onResponse(YkSpecialCourseListForAppResponse specialCourseListForAppResponse) {
                    if(specialCourseListForAppResponse!=null&&specialCourseListForAppResponse.getSpecialCourseList()!=null){
                        datas.addAll(specialCourseListForAppResponse.getSpecialCourseList());
                        // This notifies the adapter that initData built over datas, so the
                        // appended rows appear.
                        adapter.notifyDataSetChanged();
                        ptrl_day_calsses.setLoadSuccess();
                        if (!specialCourseListForAppResponse.isHasMore())
                            ptrl_day_calsses.setIshavemore(1);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    // A failed request ends the load-more state and leaves the list as it was.
                    ptrl_day_calsses.setLoadSuccess();
                }
            });
        } else {
            EnterpriseRequest.getInstance().getUnloginSearchSpecialListNext(10+"", searchStr, new MDBaseResponseCallBack<YkSpecialCourseListForAppResponse>() {
                @Override
                public void onResponse(YkSpecialCourseListForAppResponse specialCourseListForAppResponse) {
                    if(specialCourseListForAppResponse!=null&&specialCourseListForAppResponse.getSpecialCourseList()!=null){
                        datas.addAll(specialCourseListForAppResponse.getSpecialCourseList());
                        adapter.notifyDataSetChanged();
                        ptrl_day_calsses.setLoadSuccess();
                        if (!specialCourseListForAppResponse.isHasMore())
                            ptrl_day_calsses.setIshavemore(1);
                    }

                }

                @Override
                public void onError(Exception exception) {
                    ptrl_day_calsses.setLoadSuccess();
                }
            });

        }

    }

    /**
     * Pulling down reloads the first page.
     */
    @Override
    public void pullMore() {
        requestFirst();
    }

    /**
     * Scrolling to the bottom appends the next page.
     */
    @Override
    public void loadMore() {
        requestNext();
    }


}
