/*
 * Lists the account's transaction records page by page in a RecyclerView, with a footer row that
 * switches between loading, error and no-more states. onCreate calls request() for the first page,
 * which replaces datas, stores isHasmore and then, in initDatas, builds the adapter, the layout
 * manager and a scroll listener. Scrolling until the footer is visible calls requestNext(), which
 * appends the next page and notifies the adapter. isNextPending stops next-page calls from
 * overlapping. The footer's views are copied into activity fields when the footer holder is
 * created, so callbacks and setNoDataState can switch them.
 */
package com.ixnelin.ixinghui.activity.activitydayclasses;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.bean.MoneyDetail;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetDetailMoney;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class MoneyDetailActivity extends BaseActivity {
    private RecyclerView listviewmoney;
    private MyTitle titlemoney;
    private LinearLayout activitymoneydetail;
    /**
     * Backing list for the rows: the first page replaces its contents and each later page is
     * appended.
     */
    private List<MoneyDetail> datas = new ArrayList<>();
    private MyAdapter adapter;
    /**
     * Assigned in FooterViewHolder's constructor and null until the footer row is first created,
     * which is why the callers check for null.
     */
    View errorFooter,noDataFooter,normalFooter;
    /**
     * Taken from the latest first-page or next-page response; it gates both scroll loading and the
     * footer's no-more state.
     */
    private boolean isHasmore;
    // Set while a next-page request is running, and kept after a failure until retry is tapped.
    private boolean isNextPending;
    private LinearLayoutManager manager;
    public double count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_detail);
        initView();
        request();
    }

    private void request() {
        DayClassesRequest.getInstance().getDetailMoneyListFirst(new MDBaseResponseCallBack<GetDetailMoney>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(GetDetailMoney response) {
                isHasmore=response.isHasMore();
                // Clearing before adding makes the first page replace any rows already present.
                datas.clear();
                datas.addAll(response.getTransactionDetail());
                // Runs after every first-page response, building a fresh adapter, layout manager
                // and scroll listener each time.
                initDatas();

            }
        });

    }

    private void initDatas(){
        adapter = new MyAdapter();
        manager = new LinearLayoutManager(this);
        listviewmoney.setLayoutManager(manager);
        listviewmoney.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs on scroll callbacks in which the last row, the footer, is visible, while more
                // pages exist and no next-page request is pending.
                if(isHasmore && !isNextPending && isVisBottom(listviewmoney, manager)){
                    requestNext();
                }
            }
        });
        listviewmoney.setAdapter(adapter);
    }

    private void requestNext() {
        // Set before the request goes out, so scroll callbacks that arrive while it is in flight
        // do not start another one.
        isNextPending = true;
        DayClassesRequest.getInstance().getDetailMoneyListNext(new MDBaseResponseCallBack<GetDetailMoney>() {
            @Override
            public void onError(Exception e) {
                // The error footer is shown only if the footer exists; isNextPending stays true
                // here, so further scrolling does not retry.
                if(errorFooter != null){
                    errorFooter.setVisibility(View.VISIBLE);
                    normalFooter.setVisibility(View.GONE);
                    noDataFooter.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(GetDetailMoney response) {
                // Cleared only on success; after an error, only the retry tap starts another
                // request.
                isNextPending = false;
                isHasmore=response.isHasMore();
                datas.addAll(response.getTransactionDetail());
                // Rebinding also rebinds the footer, which switches to the no-data state if
                // isHasmore is now false.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initView(){
        activitymoneydetail= ((LinearLayout) this.findViewById(R.id.activity_money_detail));
        listviewmoney= ((RecyclerView) this.findViewById(R.id.listview_money));
        titlemoney = ((MyTitle) this.findViewById(R.id.title_money));
        titlemoney.setBack(this);
        titlemoney.setTitleName("明细");
    }
    class MoneyDetailHolder extends RecyclerView.ViewHolder{
        private TextView timedata;
        private TextView countmoney;
        private TextView typeNamemoney;
        public MoneyDetailHolder(View itemView) {
            super(itemView);
            timedata=((TextView) itemView.findViewById(R.id.time_data));
            countmoney=((TextView) itemView.findViewById(R.id.count_money));
            typeNamemoney=((TextView) itemView.findViewById(R.id.typeName_money));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }
    /**
     * Returns true when at least one child is laid out and the last visible position is the last
     * adapter position, which is the footer whenever datas has rows. For example, 10 records give
     * 11 items, so it returns true once position 10 is visible.
     */
    public static boolean isVisBottom(RecyclerView recyclerView,LinearLayoutManager Rmanager) {
        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition = Rmanager.findLastVisibleItemPosition();
        //当前屏幕所看到的子项个数
        int visibleItemCount = Rmanager.getChildCount();
        //当前RecyclerView的所有子项个数
        int totalItemCount = Rmanager.getItemCount();
        //RecyclerView的滑动状态
        int state = recyclerView.getScrollState();
        // Without the child-count check, an empty list would match, because
        // findLastVisibleItemPosition returns -1 (NO_POSITION) and 0 items minus 1 is also -1.
        if(visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1) {
            return true;
        } else {
            return false;
        }
    }
    private class FooterViewHolder extends RecyclerView.ViewHolder{

        public FooterViewHolder(View itemView) {
            super(itemView);
            // Overwrites the activity fields, so they always refer to the most recently created
            // footer.
            noDataFooter = itemView.findViewById(R.id.noDataFooter);
            errorFooter = itemView.findViewById(R.id.errorFooter);
            normalFooter = itemView.findViewById(R.id.normalFooter);
            // A retry tap resets the footer to its loading state and calls requestNext again,
            // which sets isNextPending once more.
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
    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // View type 0 is the footer, as chosen by getItemViewType.
            if(viewType==0){
                View v = LayoutInflater.from(MoneyDetailActivity.this).inflate(R.layout.footer,parent,false);
                holder = new FooterViewHolder(v);
            }else{
                View v = LayoutInflater.from(MoneyDetailActivity.this).inflate(R.layout.money_detail,parent,false);
                holder = new MoneyDetailHolder(v);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(getItemViewType(position) == 0){
                FooterViewHolder holder1 = (FooterViewHolder)holder;
                // While more pages exist the footer is left in its current state; otherwise it
                // switches to no-data.
                if(isHasmore){

                }else{
                    setNoDataState();
                }
            }else{
                MoneyDetailHolder holder1 = (MoneyDetailHolder)holder;
                ((MoneyDetailHolder) holder).countmoney.setText(datas.get(position).getAmount());
                ((MoneyDetailHolder) holder).typeNamemoney.setText(datas.get(position).getType());
                ((MoneyDetailHolder) holder).timedata.setText(datas.get(position).getTranTime());

            }
        }

        // The extra last position holds the footer (view type 0)
        @Override
        public int getItemViewType(int position) {
            // With 3 records, positions 0 to 2 are rows and position 3 is the footer.
            return position==datas.size()?0:1;
        }

        @Override
        public int getItemCount() {
            // With no records the count is 0, so no footer is shown and isVisBottom cannot trigger
            // a next-page request.
            return datas.size()==0?0:datas.size()+1;
        }
    }
    /**
     * Only normalFooter is checked, because all three footer views are assigned together in the
     * FooterViewHolder constructor.
     */
    public void setNoDataState(){
        if(normalFooter != null){
            noDataFooter.setVisibility(View.VISIBLE);
            errorFooter.setVisibility(View.GONE);
            normalFooter.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the loading footer, using the same guard as setNoDataState.
     */
    public void setNormalState(){
        if(normalFooter != null){
            noDataFooter.setVisibility(View.GONE);
            errorFooter.setVisibility(View.GONE);
            normalFooter.setVisibility(View.VISIBLE);
        }
    }
}
