/*
 * Shows a paged list of score log entries. onCreate finds the views and then fetches the first
 * page. That response replaces the list and wires up the RecyclerView, its adapter and a scroll
 * listener. Scrolling onto the last row fetches the next page and appends it to the same list;
 * isHasmore and isLoadingNext decide whether that happens. The adapter adds one footer row after
 * the data, and the footer's three child views are kept in activity fields so the state methods
 * can switch it between loading, error and no-more-data; tapping the error view retries the page.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.bean.InfluenceDetailBean;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.response.mine_response.GetDetailInfluenceRespose;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class InfluenceDetailActivity extends BaseActivity {


    private MyTitle titlemoney;
    private RecyclerView listviewmoney;
    private LinearLayout activitymoneydetail;
    private List<InfluenceDetailBean> datas = new ArrayList<>();
    private MyAdapter adapter;
    private LinearLayoutManager manager;
    /**
     * Taken from the hasMore flag of each response. When false, scrolling stops requesting pages
     * and a footer bind shows the no-data view.
     */
    private boolean isHasmore;
    /**
     * True from the start of requestNext until either callback runs, so the many scroll events
     * during one request don't start a second one.
     */
    private boolean isLoadingNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_detail);
        initView();
        request();
    }



    /**
     * Fetches the first page and replaces the whole list with it, then builds the adapter. On
     * error only a toast appears and the RecyclerView gets no adapter.
     */
    private void request() {
        DayClassesRequest.getInstance().getUserScoreListFirst(new MDBaseResponseCallBack<GetDetailInfluenceRespose>() {
            @Override
            public void onError(Exception e) {
                Toast.makeText(InfluenceDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(GetDetailInfluenceRespose response) {
                isHasmore = response.isHasMore();
                datas.clear();
                datas.addAll(response.getUserScoreLogList());
                initDatas();
            }
        });
    }

    /**
     * The scroll listener reads the manager created here, so the manager is set on the list before
     * the listener is attached.
     */
    private void initDatas() {
        adapter = new MyAdapter();
        manager = new LinearLayoutManager(this);
        listviewmoney.setLayoutManager(manager);
        // Asks for the next page when a scroll leaves the last row on screen, while more pages
        // exist and none is loading. When there is data, that row is the footer.
        listviewmoney.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (isHasmore && !isLoadingNext && isVisBottom(listviewmoney, manager)) {
                    requestNext();
                }
            }
        });
        listviewmoney.setAdapter(adapter);
    }

    /**
     * Sets the flag before sending the request. Both callbacks clear it, so after a failure the
     * error footer can ask for the same page again.
     */
    private void requestNext() {
        isLoadingNext = true;
        // Switches the footer to its loading view, or does nothing if no footer has been created
        // yet.
        setNormalState();
        DayClassesRequest.getInstance().getUserScoreListNext(new MDBaseResponseCallBack<GetDetailInfluenceRespose>() {
            @Override
            public void onError(Exception e) {
                isLoadingNext = false;
                setErrorState();
            }

            @Override
            public void onResponse(GetDetailInfluenceRespose response) {
                isLoadingNext = false;
                isHasmore = response.isHasMore();
                // New entries are appended after the existing ones. notifyDataSetChanged rebinds
                // the footer, which switches to no-data if hasMore is now false.
                datas.addAll(response.getUserScoreLogList());
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        activitymoneydetail = (LinearLayout) findViewById(R.id.activity_money_detail);
        listviewmoney = (RecyclerView) findViewById(R.id.listview_money);
        titlemoney = (MyTitle) findViewById(R.id.title_money);
        titlemoney.setBack(this);
        titlemoney.setTitleName("积分明细");

    }

    /**
     * Whether the last item of the list is visible.
     *
     * @param recyclerView the list
     * @param Rmanager     its layout manager
     * @return true if the list is scrolled to the bottom
     */
    public static boolean isVisBottom(RecyclerView recyclerView, LinearLayoutManager Rmanager) {
        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition = Rmanager.findLastVisibleItemPosition();
        //当前屏幕所看到的子项个数
        int visibleItemCount = Rmanager.getChildCount();
        //当前RecyclerView的所有子项个数
        int totalItemCount = Rmanager.getItemCount();
        //RecyclerView的滑动状态
        int state = recyclerView.getScrollState();
        // True only when at least one child is laid out and the last visible position is the final
        // index. For example, 10 entries plus the footer make 11 items, so this is true once
        // position 10 shows. An empty list has no children and returns false.
        if (visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Child views of the footer, set by the FooterViewHolder constructor. They stay null until a
     * footer is created, which is why the state methods check for null.
     */
    View noDataFooter;
    View errorFooter;
    View normalFooter;

    /**
     * Each state method makes one of the three footer views visible and hides the other two.
     */
    public void setNoDataState() {
        if (normalFooter != null) {
            noDataFooter.setVisibility(View.VISIBLE);
            errorFooter.setVisibility(View.GONE);
            normalFooter.setVisibility(View.GONE);
        }
    }

    private void setErrorState() {
        if (normalFooter != null) {
            noDataFooter.setVisibility(View.GONE);
            errorFooter.setVisibility(View.VISIBLE);
            normalFooter.setVisibility(View.GONE);
        }
    }

    public void setNormalState() {
        if (normalFooter != null) {
            noDataFooter.setVisibility(View.GONE);
            errorFooter.setVisibility(View.GONE);
            normalFooter.setVisibility(View.VISIBLE);
        }
    }

    class MoneyDetailHolder extends RecyclerView.ViewHolder {


        private TextView timedata;
        private TextView countmoney;
        private TextView typeNamemoney;

        public MoneyDetailHolder(View itemView) {
            super(itemView);
            timedata = (TextView) itemView.findViewById(R.id.time_data);
            countmoney = (TextView) itemView.findViewById(R.id.count_money);
            typeNamemoney = (TextView) itemView.findViewById(R.id.typeName_money);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }

    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // viewType 0 is the footer, as returned by getItemViewType for the position after the
            // last entry.
            if (viewType == 0) {
                View v = LayoutInflater.from(InfluenceDetailActivity.this).inflate(R.layout.footer, parent, false);
                holder = new FooterViewHolder(v);
            } else {
                View v = LayoutInflater.from(InfluenceDetailActivity.this).inflate(R.layout.money_detail, parent, false);
                holder = new MoneyDetailHolder(v);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (getItemViewType(position) == 0) {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                // Only the no-more-data case is set here. Otherwise the footer keeps whichever
                // state requestNext or its callbacks last gave it.
                if (isHasmore != true) {
                    setNoDataState();
                }
            } else {
                MoneyDetailHolder moneyDetailHolder = (MoneyDetailHolder) holder;
                ((MoneyDetailHolder) holder).countmoney.setText(datas.get(position).getTypes());
                ((MoneyDetailHolder) holder).typeNamemoney.setText(datas.get(position).getReasonTypes());
                ((MoneyDetailHolder) holder).timedata.setText(datas.get(position).getCreateTime());
            }
        }


        @Override
        public int getItemViewType(int position) {
            // The footer takes position datas.size(). With 5 entries, positions 0–4 are data rows
            // and 5 is the footer.
            return position == datas.size() ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            // No footer is shown for an empty list, so an empty first page shows nothing and the
            // bottom check never passes.
            return datas.size() == 0 ? 0 : datas.size() + 1;
        }
    }

    /**
     * Instead of keeping its views in the holder, it stores them in the activity's footer fields,
     * which the state methods use.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
            noDataFooter = itemView.findViewById(R.id.noDataFooter);
            errorFooter = itemView.findViewById(R.id.errorFooter);
            normalFooter = itemView.findViewById(R.id.normalFooter);
            // A tap on the error view shows the loading view and requests the next page again.
            errorFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    normalFooter.setVisibility(View.VISIBLE);
                    errorFooter.setVisibility(View.GONE);
                    noDataFooter.setVisibility(View.GONE);
                    requestNext();
                }
            });
        }
    }
}
