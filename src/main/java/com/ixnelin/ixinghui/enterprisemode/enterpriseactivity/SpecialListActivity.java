/*
 * Shows a paged list of special courses inside a pull-to-refresh recycler view and opens a
 * course's detail screen when a row is tapped. onCreate wires the views and calls requestFirst. A
 * pull-down runs requestFirst again, which replaces the list. A pull-up runs requestNext, which
 * appends a page. The stored "isQYLogin" flag decides, on every request, whether the
 * company-scoped endpoint (which also sends the stored "QYCompanyId") or the general one is used.
 * The activity's datas list is shared by reference with MyAdapter, whose position 0 is a spacer
 * header, so every data position is offset by one.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.content.Context;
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

public class SpecialListActivity extends BaseActivity implements PullToRelashLayout.OnPullToRelashListener {

    private EmptyAndNetErr statusView;
    private MyTitle myTitle;
    private PullToRelashLayout ptrl_day_calsses;
    private MyAdapter adapter;
    /**
     * Handed to MyAdapter by reference and then only cleared or extended in place; assigning a new
     * list here would leave the adapter drawing the old one.
     */
    private List<YkSpecialCourseListForAppResponse.SpecialCourseListBean> datas = new ArrayList<>();
    View view;
    /**
     * Written only from first-page responses; requestNext checks the response's own flag instead.
     */
    private boolean hasMore;//是否有下一页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);
        // myTitle is looked up before init because init calls setBack on it.
        myTitle = (MyTitle) findViewById(R.id.title);
        myTitle.setTitleName("课程列表");
        init();
        // Must follow init, which is where ptrl_day_calsses is assigned.
        setViewBackgroundColor(ptrl_day_calsses);
        request();
    }

    private void init() {
        ptrl_day_calsses = (PullToRelashLayout) findViewById(R.id.ptrlv_day_classes);
        statusView = (EmptyAndNetErr) findViewById(R.id.statusView);
        // The retry action on the status view reloads from the first page, not the next one.
        statusView.setRequstAgin(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestFirst();
            }
        });
        myTitle.setBack(this);
        // Routes pull-down to pullMore and pull-up to loadMore, which call requestFirst and
        // requestNext.
        ptrl_day_calsses.setOnPullToRelashListener(this);
    }

    private void request() {
        requestFirst();
    }

    /**
     * A failed refresh over rows already on screen only ends the pull indicator and keeps those
     * rows; only an empty list switches the status view to state 3.
     */
    private void onFirstPageError() {
        if (datas.size() != 0) {
            ptrl_day_calsses.setPullSuccess();
        } else {
            statusView.setShows(3);
        }
    }

    /**
     * Runs after a first-page response has refilled datas. With no rows, it shows status 4 with an
     * empty-list message and notifies any existing adapter so old rows disappear. With rows, it
     * creates the adapter and layout manager on the first call only and just notifies on later
     * calls.
     */
    private void initData() {
        if (datas == null || datas.size() == 0) {
            statusView.setShows(4);
            statusView.setTV("暂时没有课程");
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                if (this == null) {
                    return;
                }
                adapter = new MyAdapter(this, datas);
                ptrl_day_calsses.getSupperRecyclerView().setAdapter(adapter);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                ptrl_day_calsses.getSupperRecyclerView().setLayoutManager(linearLayoutManager);
                ptrl_day_calsses.setAdapter(adapter);
            }
            ptrl_day_calsses.setVisibility(View.VISIBLE);
            statusView.setShows(2);
            // Re-registered on each non-empty load. Position 0 is the spacer header and is
            // ignored; position n maps to datas[n-1], so a tap at 3 opens datas.get(2).
            ptrl_day_calsses.setOnItemClickListener(new SupperRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    if (position < 1)
                        return;
                    SpecialDetailsActivity.startSelf(SpecialListActivity.this, datas.get(position - 1).getProductId() + "", false);
                }
            });
        }

    }

    /**
     * 去网络请求
     */

    private void requestFirst() {
        // Shows the loading state only when nothing is displayed, so a pull-to-refresh over
        // existing rows doesn't hide them.
        if (datas.size() == 0) {
            statusView.setShows(1);
        }
        // Re-read on every call, so a change to the stored flag takes effect on the next refresh.
        if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
            EnterpriseRequest.getInstance().getSpecialCourseListForAppAllFirst("10", MySharedpreferences.getString("QYCompanyId"), new MDBaseResponseCallBack<YkSpecialCourseListForAppResponse>() {
                @Override
                public void onError(Exception e) {
                    onFirstPageError();
                }

                @Override
                public void onResponse(YkSpecialCourseListForAppResponse response) {
                    // Checked before clearing: rows that existed before this response mean a pull
                    // refresh was in progress and its indicator must be ended.
                    if (datas.size() != 0) {
                        ptrl_day_calsses.setPullSuccess();
                    }
                    if (datas != null) {
                        // A first page replaces everything, so pages added by requestNext are
                        // dropped on refresh.
                        datas.clear();
                    }
                    if (response.getSpecialCourseList() != null)
                        datas.addAll(response.getSpecialCourseList());
                    hasMore = response.isHasMore();
                    initData();
                    // When the server reports no further pages, the layout is given value 1.
                    if (!hasMore) {
                        ptrl_day_calsses.setIshavemore(1);
                    }
                }
            });
        } else {
            // Same handling as the company branch, against the general endpoint and without a
            // company id.
            EnterpriseRequest.getInstance().getSpecialCourseListFirst("10", new MDBaseResponseCallBack<YkSpecialCourseListForAppResponse>() {
                @Override
                public void onError(Exception e) {
                    onFirstPageError();
                }

                @Override
                public void onResponse(YkSpecialCourseListForAppResponse response) {
                    if (datas.size() != 0) {
                        ptrl_day_calsses.setPullSuccess();
                    }
                    if (datas != null) {
                        datas.clear();
                    }
                    if (response.getSpecialCourseList() != null)
                        datas.addAll(response.getSpecialCourseList());
                    hasMore = response.isHasMore();
                    initData();
                    if (!hasMore) {
                        ptrl_day_calsses.setIshavemore(1);
                    }
                }
            });
        }
    }

    /**
     * Appends the next page to datas. Precondition: initData has already created adapter from a
     * non-empty first page, because the success path dereferences it. On error, only the load
     * indicator is ended and the list is left as it was.
     */
    private void requestNext() {
        if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
            EnterpriseRequest.getInstance().getSpecialCourseListForAppAllNext("10", MySharedpreferences.getString("QYCompanyId"), new MDBaseResponseCallBack<YkSpecialCourseListForAppResponse>() {
                @Override
                public void onError(Exception e) {
                    ptrl_day_calsses.setLoadSuccess();
                }

                @Override
                public void onResponse(YkSpecialCourseListForAppResponse response) {
                    // Rows are appended and then the whole data set is redrawn; the response's own
                    // hasMore decides whether value 1 is passed to setIshavemore.
                    if (response != null && response.getSpecialCourseList() != null) {
                        datas.addAll(response.getSpecialCourseList());
                        adapter.notifyDataSetChanged();
                        ptrl_day_calsses.setLoadSuccess();
                        if (!response.isHasMore()) {
                            ptrl_day_calsses.setIshavemore(1);
                        }
                    }
                }
            });
        } else {
            // Mirrors the company branch against the general next-page endpoint.
            EnterpriseRequest.getInstance().getSpecialCourseListNext("10", new MDBaseResponseCallBack<YkSpecialCourseListForAppResponse>() {
                @Override
                public void onError(Exception e) {
                    ptrl_day_calsses.setLoadSuccess();
                }

                @Override
                public void onResponse(YkSpecialCourseListForAppResponse response) {
                    if (response != null && response.getSpecialCourseList() != null) {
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
    }

    @Override
    public void pullMore() {
        // A pull-down is a full reload from page one.
        requestFirst();
    }

    @Override
    public void loadMore() {
        requestNext();
    }

    /**
     * Adds one leading item to the shared list. getItemCount is datas.size()+1, so 10 courses give
     * 11 items: position 0 is view type 1 (the spacer), and positions 1 to 10 are type 2 rows
     * bound to datas[position-1].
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
            // Type 1 inflates empty_item into a LayoutHolder; every other type inflates
            // albumlist_item into a MyHolder.
            return viewType == 1 ? new LayoutHolder(LayoutInflater.from(context).inflate(R.layout.empty_item, parent, false)) : new MyHolder(LayoutInflater.from(context).inflate(R.layout.albumlist_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
            if (getItemViewType(position) != 1) {
                final MyHolder holder = (MyHolder) viewHolder;

                // Minus one skips the spacer header at position 0.
                final YkSpecialCourseListForAppResponse.SpecialCourseListBean model = datas.get(position - 1);
                // The cover image is sized as 150×90 dp converted to pixels for this screen.
                GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.shape_code_jianbian, SpecialListActivity.this, SizeUtil.dpToPx(SpecialListActivity.this, 150), SizeUtil.dpToPx(SpecialListActivity.this, 90), holder.image, model.getImage(), 6);
                holder.title.setText(model.getName());
                // A stored "QYRole" of "2" shows study progress and hides the user name; any other
                // or missing value does the opposite.
                if ("2".equals(MySharedpreferences.getString("QYRole"))){
                    holder.progressbar.setVisibility(View.VISIBLE);
                    holder.study_amount.setVisibility(View.VISIBLE);
                    holder.name.setVisibility(View.GONE);
                    // Integer percent of lessons learned, guarded against a zero lesson count. For
                    // example, 3 learned of 8 gives 300/8 = 37, and 0 lessons give 0.
                    int learned = model.getLessonCount() == 0 ? 0 : (model.getLearningCount()*100)/model.getLessonCount();
                    holder.study_amount.setText("已学"+learned+"%");
                    holder.progressbar.setProgress(learned);
                }else{
                    holder.progressbar.setVisibility(View.GONE);
                    holder.study_amount.setVisibility(View.GONE);
                    holder.name.setVisibility(View.VISIBLE);
                    // Concatenating with "" turns a null user name into the text "null" instead of
                    // throwing.
                    holder.name.setText("" + model.getUserName());
                }
            }
        }

        @Override
        public int getItemCount() {
            return datas.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 1 : 2;
        }
    }

    /**
     * Looks up the row's views once when the holder is created, so binding reuses them.
     */
    private static class MyHolder extends RecyclerView.ViewHolder {
        private TextView title, name,study_amount;
        private ImageView image;
        private ProgressBar progressbar;
        public MyHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            title = (TextView) itemView.findViewById(R.id.title);
            image = (ImageView) itemView.findViewById(R.id.image);
            study_amount=(TextView)itemView.findViewById(R.id.study_amount);
            progressbar=(ProgressBar)itemView.findViewById(R.id.progressbar);
        }
    }

    /**
     * Sets the spacer header to full width and 20 dp height, replacing the layout params it was
     * inflated with.
     */
    private class LayoutHolder extends RecyclerView.ViewHolder {

        public LayoutHolder(View itemView) {
            super(itemView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(SpecialListActivity.this, 20));
            itemView.setLayoutParams(params);
        }
    }
}
