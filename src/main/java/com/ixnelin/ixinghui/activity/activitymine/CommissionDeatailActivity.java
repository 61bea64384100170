/*
 * Shows one product's commission income records in a PullToRelashLayout, with a header row built
 * from the Name, AllMoney and NoOutMoney intent extras. Pull-to-refresh calls request, which
 * replaces datas with the first page; load-more calls requestNext, which appends the next page.
 * Both call removeFooter on the layout when the server reports no more pages. initDatas creates
 * and attaches the adapter on first use and only notifies it afterwards. The adapter puts the
 * header at position 0 and shifts each record down by one.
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
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.mine_response.DistributionDeatailsListResponse;
import com.ixnelin.ixinghui.utils.TimeUtil;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class CommissionDeatailActivity extends BaseActivity implements PullToRelashLayout.OnPullToRelashListener{

    /**
     * Record list; adapter row i shows datas.get(i-1).
     */
    List<DistributionDeatailsListResponse.UserDistributionDetailsBean> datas = new ArrayList<>();
    private PullToRelashLayout listView;
    private MyAdapter adapter;
    private boolean hasMore;
    private String productId;
    private String AllMoney;
    private String NoOutMoney;
    private String Name;
    private LinearLayout activitycommissiondeatail;private MyTitle title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission_deatail);
        activitycommissiondeatail = (LinearLayout) findViewById(R.id.activity_commission_deatail);
        listView  = (PullToRelashLayout) findViewById(R.id.listView);
         title = (MyTitle) findViewById(R.id.title);
        // productId selects whose records both page requests fetch; the other three extras are
        // shown as-is in the header row.
        productId = getIntent().getStringExtra("productId");
        AllMoney = getIntent().getStringExtra("AllMoney");
        NoOutMoney = getIntent().getStringExtra("NoOutMoney");
        Name = getIntent().getStringExtra("Name");
        LinearLayoutManager manager = new LinearLayoutManager(CommissionDeatailActivity.this);
        listView.getSupperRecyclerView().setLayoutManager(manager);
        title.setBack(this);
        title.setTitleName("收入明细");
        request();
        listView.setOnPullToRelashListener(this);
        listView.removeHeader();
    }

    public void  request(){
        MineRequest.getInstance().getUserDistributionDetailsListFirst(productId, new MDBaseResponseCallBack<DistributionDeatailsListResponse>() {
            @Override
            public void onError(Exception e) {
                // Ends the pull indicator on both outcomes; on error the earlier records stay.
                listView.setPullSuccess();
                Toast.makeText(CommissionDeatailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(DistributionDeatailsListResponse response) {
                datas.clear();
                datas.addAll(response.getUserDistributionDetails());
                listView.setPullSuccess();
                hasMore = response.isHasMore();
                if(hasMore == false){
                    listView.removeFooter();
                }

                initDatas();
            }
        });
    }



    private void initDatas() {
        // The first successful load attaches the adapter, and later loads reuse it.
        if(adapter == null){
            adapter =new MyAdapter();
            listView.getSupperRecyclerView().setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
     }
    /**
     * Appends the next page. On error only setLoadSuccess is called.
     */
    private void requestNext() {
        MineRequest.getInstance().getUserDistributionDetailsListNext(productId, new MDBaseResponseCallBack<DistributionDeatailsListResponse>() {
            @Override
            public void onError(Exception e) {
                listView.setLoadSuccess();
            }

            @Override
            public void onResponse(DistributionDeatailsListResponse response) {
                datas.addAll(response.getUserDistributionDetails());
                if(!response.isHasMore()){
                    listView.removeFooter();
                }
                listView.setLoadSuccess();
                initDatas();
            }
        });
    }

    @Override
    public void pullMore() {
        request();
    }

    @Override
    public void loadMore() {
        requestNext();
    }

    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // viewType 0 is the header, built from commission_deatails_first; every other position
            // uses the item layout.
            return  viewType == 0 ? new FirstHolder(LayoutInflater.from(CommissionDeatailActivity.this).inflate(R.layout.commission_deatails_first, parent, false)) :new ItemHolder(LayoutInflater.from(CommissionDeatailActivity.this).inflate(R.layout.commission_deatails_ietm, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mholder, final int position) {

            // The header check uses the position directly; it agrees with getItemViewType because
            // only position 0 has type 0.
            if(position == 0){
                FirstHolder holder = (FirstHolder) mholder;
                holder.title.setText(Name);
                holder.allmoney.setText(AllMoney);
                holder.nooutmoney.setText(NoOutMoney);
            }else{
                ItemHolder holder = (ItemHolder) mholder;
                // The record index is position minus one; for example, position 3 shows
                // datas.get(2).
                DistributionDeatailsListResponse.UserDistributionDetailsBean bean =datas.get(position-1);
                holder.wechatname.setText(bean.getWxNickname());
                holder.buystatus.setText(bean.getType());
                // If createTime fails to parse, buy_time is not set and keeps whatever text the
                // holder had before.
                try {
                    long time1 = TimeUtil.stringToLong(bean.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
                    long time2 = TimeUtil.getCurrentTime();
                    String time = TimeUtil.getDistanceTime(time1, time2);
                    holder.buytime.setText(time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        @Override
        public int getItemCount() {
            // Always one more than the records, so the header shows even for an empty list: 0
            // records give 1 row.
            return datas.size()+1;
        }
        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        /**
         * Both holders force their root view to full width and wrap-content height.
         */
        class ItemHolder extends RecyclerView.ViewHolder{
            TextView wechatname;
            TextView buystatus;
            TextView buytime;
            public ItemHolder(View itemView) {
                super(itemView);
                buystatus   = (TextView) itemView.findViewById(R.id.buy_status);
                buytime = (TextView) itemView.findViewById(R.id.buy_time);
                wechatname = (TextView) itemView.findViewById(R.id.wechat_name);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                 itemView.setLayoutParams(params);
            }
        }
        class FirstHolder extends RecyclerView.ViewHolder {
            TextView nooutmoney;
            TextView allmoney;
            TextView title;
            public FirstHolder(View itemView) {
                super(itemView);
                nooutmoney   = (TextView) itemView.findViewById(R.id.nooutmoney);
                allmoney = (TextView) itemView.findViewById(R.id.allmoney);
                title = (TextView) itemView.findViewById(R.id.title);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                 itemView.setLayoutParams(params);
            }
        }
    }

}
