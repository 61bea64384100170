/*
 * Shows a paged list of special courses, filtered by the role and power from the launch intent,
 * inside a pull-to-refresh layout. onCreate reads the extras, wires the status view and refresh
 * listener in init, then loads the first page. A pull reloads the first page through requestFirst,
 * and reaching the end appends the next page through requestNext. Both requests pick the logged-in
 * or logged-out endpoint from the isQYLogin preference. The activity's datas list is shared by
 * reference with MyAdapter, so each reply changes that one list and then notifies the adapter,
 * while initData chooses between the list and the status view's states.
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
 * <pre>
 *     description : 获取专项列表
 * </pre>
 */

public class EnterPriseSpecialListByRoleActivity extends BaseActivity implements PullToRelashLayout.OnPullToRelashListener {

    private MyTitle myTitle;
    private PullToRelashLayout ptrl_day_calsses;
    private EmptyAndNetErr statusView;
    private boolean hasMore;
    private MyAdapter adapter;
    View view;
    /**
     * Owned by the activity and handed to MyAdapter by reference; it is cleared and refilled in
     * place, never reassigned, so the adapter always reads the current rows.
     */
    private List<YkSpecialCourseListForAppResponse.SpecialCourseListBean> datas = new ArrayList<>();
    private int role;
    private int power;

    /**
     * The extra keys must match the ones read in onCreate, where a missing extra becomes 0, and
     * that 0 is then sent with every request.
     */
    public static void start(Context context, int role, int power) {
        Intent starter = new Intent(context, EnterPriseSpecialListByRoleActivity.class);
        starter.putExtra("role",role);
        starter.putExtra("power",power);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);
        myTitle = (MyTitle) findViewById(R.id.title);
        myTitle.setTitleName("专项学习");
        if (getIntent() != null){
            role = getIntent().getIntExtra("role",0);
            power = getIntent().getIntExtra("power",0);
        }
        // init must run before setViewBackgroundColor and request, because both use
        // ptrl_day_calsses and the callbacks use statusView, and those views are only looked up in
        // init.
        init();
        setViewBackgroundColor(ptrl_day_calsses);
        request();
    }

    private void init() {
        ptrl_day_calsses = (PullToRelashLayout) findViewById(R.id.ptrlv_day_classes);
        statusView = (EmptyAndNetErr) findViewById(R.id.statusView);
        // Retry from the status view re-fetches the first page, the same as a pull.
        statusView.setRequstAgin(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFirst();
            }
        });
        myTitle.setBack(this);
        ptrl_day_calsses.setOnPullToRelashListener(this);
    }


    private void request() {
        requestFirst();
    }

    /**
     * On a first-page error, rows already shown are kept and only the pull is closed with
     * setPullSuccess; only with no rows does the status view switch to state 3.
     */
    private void onFirstPageError() {
        if (datas.size() != 0) {
            ptrl_day_calsses.setPullSuccess();
        } else {
            statusView.setShows(3);
        }
    }

    /**
     * Syncs the views with datas. A non-empty list creates the adapter once (recycler adapter,
     * vertical LinearLayoutManager, and the layout's own adapter reference) or just notifies it
     * afterwards, then shows the list with status state 2. An empty list notifies any existing
     * adapter and shows state 4 with the no-courses text.
     */
    private void initData() {
        if (datas != null && datas.size() != 0) {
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
            // The listener is set again on each call with data. Position 0 is the spacer row, so
            // row n maps to datas.get(n - 1); for example, position 3 opens the item at index 2.
            ptrl_day_calsses.setOnItemClickListener(new SupperRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View view, int position) {
                    if (position == 0) {
                        return;
                    }
                    // When logged in, the third argument is true unless getIsBuy() returns 2; when
                    // logged out it is always false.
                    if (MySharedpreferences.getOtherBoolean("isQYLogin")){
                        SpecialDetailsActivity.startSelf(EnterPriseSpecialListByRoleActivity.this, datas.get(position-1).getProductId() + "", datas.get(position-1).getIsBuy()!= 2);
                    }else {
                        SpecialDetailsActivity.startSelf(EnterPriseSpecialListByRoleActivity.this, datas.get(position-1).getProductId() + "",false);
                    }
                }
            });
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            statusView.setShows(4);
            statusView.setTV("暂时没有课程");
        }
    }

    /**
     * Loads the first page and replaces datas with it. Loading state 1 is shown only when the list
     * is empty, so a refresh over existing rows keeps them visible until the reply arrives.
     */
    private void requestFirst() {
        if (datas.size() == 0) {
            statusView.setShows(1);
        }

        if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
            EnterpriseRequest.getInstance().getLoginSpecialListFirst("10", role, power,new MDBaseResponseCallBack<YkSpecialCourseListForAppResponse>() {

                @Override
                public void onError(Exception e) {
                    onFirstPageError();
                }

                @Override
                public void onResponse(YkSpecialCourseListForAppResponse response) {
                    // Existing rows mean this reply ends a pull, so the pull is closed before the
                    // list is replaced; on the very first load there is nothing to close.
                    if (datas.size() != 0) {
                        ptrl_day_calsses.setPullSuccess();
                    }
                    if (datas != null) {
                        // Clearing and then adding in place keeps the adapter's list reference
                        // valid.
                        datas.clear();
                    }
                    datas.addAll(response.getSpecialCourseList());
                    hasMore = response.isHasMore();
                    initData();
                    // With no further pages, setIshavemore(1) is called; otherwise the load-more
                    // state is left as it was.
                    if (!hasMore) {
                        ptrl_day_calsses.setIshavemore(1);
                    }
                }
            });
        } else {
            EnterpriseRequest.getInstance().getUnloginSpecialListFirst("10", role, power,new MDBaseResponseCallBack<YkSpecialCourseListForAppResponse>() {

                @Override
                public void onError(Exception e) {
                    onFirstPageError();
                }

                @Override
                public void onResponse(YkSpecialCourseListForAppResponse response) {
                    // Same handling as the logged-in reply above.
                    if (datas.size() != 0) {
                        ptrl_day_calsses.setPullSuccess();
                    }
                    if (datas != null) {
                        datas.clear();
                    }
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
     * Fetches the following page and appends it. It relies on adapter being non-null, which holds
     * once a first page with rows has gone through initData.
     */
    private void requestNext() {
        if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
            EnterpriseRequest.getInstance().getLoginSpecialListNext("10", role, power,new MDBaseResponseCallBack<YkSpecialCourseListForAppResponse>() {

                @Override
                public void onError(Exception e) {
                    // A failed page still ends the loading state through setLoadSuccess and leaves
                    // the rows unchanged.
                    ptrl_day_calsses.setLoadSuccess();
                }

                @Override
                public void onResponse(YkSpecialCourseListForAppResponse response) {
                    // Rows are appended only when both the reply and its list are non-null. In
                    // that case the load state is closed, and setIshavemore(1) marks the end when
                    // the reply reports no more pages.
                    if (response != null && response.getSpecialCourseList()!=null) {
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
            EnterpriseRequest.getInstance().getUnloginSpecialListNext("10", role, power,new MDBaseResponseCallBack<YkSpecialCourseListForAppResponse>() {

                @Override
                public void onError(Exception e) {
                    ptrl_day_calsses.setLoadSuccess();
                }

                @Override
                public void onResponse(YkSpecialCourseListForAppResponse response) {
                    if (response != null && response.getSpecialCourseList()!=null) {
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




    /**
     * Pull-to-refresh reloads page one rather than adding to the list.
     */
    @Override
    public void pullMore() {
        requestFirst();
    }

    @Override
    public void loadMore() {
        requestNext();
    }

    /**
     * Holds one course row; progressbar and study_amount exist in the row layout but are hidden on
     * every bind.
     */
    private static class MyHolder extends RecyclerView.ViewHolder {
        private TextView name, title, study_amount;
        private ImageView image;
        private ProgressBar progressbar;

        public MyHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            title = (TextView) itemView.findViewById(R.id.title);
            image = (ImageView) itemView.findViewById(R.id.image);
            study_amount = (TextView) itemView.findViewById(R.id.study_amount);
            progressbar = (ProgressBar) itemView.findViewById(R.id.progressbar);
        }
    }

    /**
     * Top spacer row, forced to full width and 20 dp high through LinearLayout params, whatever
     * size the inflated layout declares.
     */
    private class LayoutHolder extends RecyclerView.ViewHolder {

        public LayoutHolder(View itemView) {
            super(itemView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(EnterPriseSpecialListByRoleActivity.this, 20));
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Adapter over the activity's list with one extra leading row. Position 0 is the spacer (view
     * type 1) and positions 1 to size are courses (view type 2), so 3 courses give an item count
     * of 4, and an empty list still yields the spacer alone.
     */
    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;

        private List<YkSpecialCourseListForAppResponse.SpecialCourseListBean> datas;

        public MyAdapter(Context context, List<YkSpecialCourseListForAppResponse.SpecialCourseListBean> lists) {
            this.context = context;
            datas = lists;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == 1 ? new LayoutHolder(LayoutInflater.from(context).inflate(R.layout.empty_item, parent, false)) : new MyHolder(LayoutInflater.from(context).inflate(R.layout.albumlist_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
            // The spacer needs no binding; course rows subtract one from the position to reach
            // their bean.
            if (getItemViewType(position)!=1){
                MyHolder holder = (MyHolder) mholder;
                YkSpecialCourseListForAppResponse.SpecialCourseListBean model = datas.get(position-1);
                // The cover is requested at 150 by 90 dp, converted to pixels for this screen.
                GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.shape_code_jianbian, EnterPriseSpecialListByRoleActivity.this, SizeUtil.dpToPx(EnterPriseSpecialListByRoleActivity.this, 150), SizeUtil.dpToPx(EnterPriseSpecialListByRoleActivity.this, 90), holder.image, model.getImage(), 6);
                holder.title.setText(model.getName());
                holder.progressbar.setVisibility(View.GONE);
                holder.study_amount.setVisibility(View.GONE);
                holder.name.setVisibility(View.VISIBLE);
                // Concatenating with an empty string turns a null user name into the text "null"
                // instead of passing null to setText.
                holder.name.setText(model.getUserName() + "");
            }
        }

        public int getItemCount() {
            return datas.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 1 : 2;
        }
    }
}
