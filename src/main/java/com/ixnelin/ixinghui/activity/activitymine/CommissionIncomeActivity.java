/*
 * Loads the user's commission list through MineRequest and shows it in a RecyclerView, with an
 * EmptyAndNetErr placeholder switched between states: 1 while loading, 3 on error, 4 for an empty
 * list and 2 when there is data. Row 0 is a header that shows the withdrawable amount passed in
 * the launching intent. Each later row is a card for one list entry, with up to three detail
 * lines, the entry's totals, and a link to CommissionDeatailActivity. A response fills the shared
 * `datas` list and then calls `initDatas`, which creates the adapter the first time and only
 * refreshes it after that. The adapter reads `datas` directly.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.Intent;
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
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.mine_response.UserDistributionListResponse;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.utils.TimeUtil;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class CommissionIncomeActivity extends BaseActivity {
EmptyAndNetErr empty;//占位
    private RecyclerView listview;
    private MyTitle title;
    /**
     * Shared by the network callback and the adapter. Adapter position p reads index p-1 because
     * position 0 is the header.
     */
    List<UserDistributionListResponse.UserDistributionListBean> datas=new ArrayList<>();
    private Adapter adapter;
    /**
     * Read once in onCreate and only displayed in the header. As a double it is shown with a
     * decimal point, so 12.5 shows as "12.5" and a missing extra shows as "0.0".
     */
    private double cantakeMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_commission_income);
        empty = (EmptyAndNetErr) findViewById(R.id.empty);
        listview = (RecyclerView) findViewById(R.id.listview);
        title = ((MyTitle) findViewById(R.id.title));
        title.setTitleName("佣金提现");
        title.setBack(this);

        // Falls back to 0 when the launching intent has no such extra.
        cantakeMoney = getIntent().getDoubleExtra("cantakeMoney", 0);
        // Called only after every view is bound, because the callback writes to `empty` and
        // `listview`.
        request();
    }

    /**
     * Sets the placeholder to loading before the call. The callback then picks the next state: 3
     * on error, 4 when the returned list is empty, and 2 plus a list refresh otherwise.
     */
    public void request() {
        empty.setShows(1);
        MineRequest.getInstance().getUserDistributionList(new MDBaseResponseCallBack<UserDistributionListResponse>() {
            @Override
            public void onError(Exception e) {
                empty.setShows(3);

            }

            @Override
            public void onResponse(UserDistributionListResponse response) {
                // Clearing first means a repeated request replaces the rows instead of appending.
                // The list object stays the same, so the adapter keeps reading the current data.
                datas.clear();
                datas.addAll(response.getUserDistributionList());
                if (datas.size()==0){
                    empty.setShows(4);
                }else {
                    empty.setShows(2);
                    initDatas();
                }


            }
        });
    }

    /**
     * On the first successful response this installs a vertical LinearLayoutManager and the
     * adapter. Later calls only notify, because the adapter already holds no copy and reads
     * `datas` on each bind.
     */
    private void initDatas() {

        if (adapter==null){
            LinearLayoutManager manager=new LinearLayoutManager(this);
            listview.setLayoutManager(manager);
            adapter=new Adapter();
            listview.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 inflates the header layout and every other type inflates the card
            // layout. Both inflate against `parent` without attaching.
            return viewType == 0 ? new FirstHolder(LayoutInflater.from(CommissionIncomeActivity.this).inflate(R.layout.comission_first_item, parent, false)) : new ItemHolder(LayoutInflater.from(CommissionIncomeActivity.this).inflate(R.layout.comission_income_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
            if (getItemViewType(position) == 0) {
                FirstHolder holder = (FirstHolder) mholder;
                // Concatenation converts the double to text for the header.
                holder.money.setText(cantakeMoney+"");
            } else {
                ItemHolder holder = (ItemHolder) mholder;
                // Shifts past the header, so position 1 binds datas[0] and position n binds
                // datas[n-1].
                UserDistributionListResponse.UserDistributionListBean bean=datas.get(position-1);

                if (bean.getUserDistributionDetails().size()==1){
                    holder.group2.setVisibility(View.GONE);
                    holder.group3.setVisibility(View.GONE);
                    holder.name2.setVisibility(View.GONE);
                    holder.time2.setVisibility(View.GONE);
                    holder.type2.setVisibility(View.GONE);
                    holder.name3.setVisibility(View.GONE);
                    holder.time3.setVisibility(View.GONE);
                    holder.type3.setVisibility(View.GONE);

                }else if (bean.getUserDistributionDetails().size()==2){
                    holder.group2.setVisibility(View.VISIBLE);
                    holder.group3.setVisibility(View.GONE);
                    holder.name2.setVisibility(View.VISIBLE);
                    holder.time2.setVisibility(View.VISIBLE);
                    holder.type2.setVisibility(View.VISIBLE);
                    holder.name3.setVisibility(View.GONE);
                    holder.time3.setVisibility(View.GONE);
                    holder.type3.setVisibility(View.GONE);
                    try {
                        // Parses the entry's creation time with the given pattern and turns the
                        // gap to the current time into display text. A parse failure is caught and
                        // printed, and time2 keeps whatever text it had before.
                        long createTime=TimeUtil.stringToLong(bean.getUserDistributionDetails().get(1).getCreateTime(),"yyyy-MM-dd HH:mm:ss");
                        long currentTime=TimeUtil.getCurrentTime();
                        String time=TimeUtil.getDistanceTime(createTime,currentTime);
                        holder.time2.setText(time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Concatenation turns the value into text for setText. A null reference would
                    // appear as "null".
                    holder.type2.setText(bean.getUserDistributionDetails().get(1).getType()+"");
                    holder.name2.setText(bean.getUserDistributionDetails().get(1).getWxNickname()+"");
                }else if (bean.getUserDistributionDetails().size()==3){
                    holder.group2.setVisibility(View.VISIBLE);
                    holder.group3.setVisibility(View.VISIBLE);
                    holder.name2.setVisibility(View.VISIBLE);
                    holder.time2.setVisibility(View.VISIBLE);
                    holder.type2.setVisibility(View.VISIBLE);
                    holder.name3.setVisibility(View.VISIBLE);
                    holder.time3.setVisibility(View.VISIBLE);
                    holder.type3.setVisibility(View.VISIBLE);
                    try {
                        long createTime=TimeUtil.stringToLong(bean.getUserDistributionDetails().get(1).getCreateTime(),"yyyy-MM-dd HH:mm:ss");
                        long currentTime=TimeUtil.getCurrentTime();
                        String time=TimeUtil.getDistanceTime(createTime,currentTime);
                        holder.time2.setText(time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    holder.type2.setText(bean.getUserDistributionDetails().get(1).getType()+"");
                    holder.name2.setText(bean.getUserDistributionDetails().get(1).getWxNickname()+"");
                    try {
                        long createTime=TimeUtil.stringToLong(bean.getUserDistributionDetails().get(2).getCreateTime(),"yyyy-MM-dd HH:mm:ss");
                        long currentTime=TimeUtil.getCurrentTime();
                        String time=TimeUtil.getDistanceTime(createTime,currentTime);
                        holder.time3.setText(time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    holder.type3.setText(bean.getUserDistributionDetails().get(2).getType()+"");
                    holder.name3.setText(bean.getUserDistributionDetails().get(2).getWxNickname()+"");

                }
                try {
                    long createTime=TimeUtil.stringToLong(bean.getUserDistributionDetails().get(0).getCreateTime(),"yyyy-MM-dd HH:mm:ss");
                    long currentTime=TimeUtil.getCurrentTime();
                    String time=TimeUtil.getDistanceTime(createTime,currentTime);
                    holder.time1.setText(time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.title.setText(bean.getName()+"");
                holder.type1.setText(bean.getUserDistributionDetails().get(0).getType()+"");
                holder.name1.setText(bean.getUserDistributionDetails().get(0).getWxNickname()+"");
                holder.allmoney.setText(bean.getAllMoney()+"");
                holder.nooutmoney.setText(bean.getNoOutMoney()+"");
                // A new listener is set on each bind so that it captures this position's bean. A
                // recycled holder therefore never opens the previous entry.
                holder.seemore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(CommissionIncomeActivity.this,CommissionDeatailActivity.class);
                        // Product id, total, name and unpaid amount are all passed as strings
                        // built by concatenation.
                        intent.putExtra("productId",bean.getProductId()+"");
                        intent.putExtra("AllMoney",bean.getAllMoney()+"");
                        intent.putExtra("Name",bean.getName()+"");
                        intent.putExtra("NoOutMoney",bean.getNoOutMoney()+"");
                        startActivity(intent);
                    }
                });


            }
        }

        @Override
        public int getItemCount() {
            // One more than the data size for the header row. `initDatas` is reached only when the
            // list is non-empty, so at least one card follows the header.
            return datas.size()+1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header, and every other position is a card.
            return position==0?0:1;

        }
        class FirstHolder extends RecyclerView.ViewHolder{
                TextView money;



                public FirstHolder(View itemView) {
                    super(itemView);
                    money=		(TextView)(itemView.findViewById(R.id.money));
                    // Fixes the header height at 56dp, converted to pixels for this activity's
                    // screen density, and fills the width.
                    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(CommissionIncomeActivity.this,56));
                    itemView.setLayoutParams(params);
                }

            }

        class ItemHolder extends RecyclerView.ViewHolder{
            LinearLayout group2,group3;

                TextView nooutmoney,allmoney;
            TextView seemore;

                TextView type3,time3,name3,type2,time2,name2,type1,time1,name1,title;

                ItemHolder(View itemView) {
                    super(itemView);
                    group2=		(LinearLayout)(itemView.findViewById(R.id.group_2));
                    group3=		(LinearLayout)(itemView.findViewById(R.id.group_3));
                    nooutmoney=		(TextView)(itemView.findViewById(R.id.nooutmoney));
                    allmoney=		(TextView)(itemView.findViewById(R.id.allmoney));
                    seemore=		(TextView)(itemView.findViewById(R.id.see_more));
                    type3=		(TextView)(itemView.findViewById(R.id.type3));
                    time3=		(TextView)(itemView.findViewById(R.id.time3));
                    name3=		(TextView)(itemView.findViewById(R.id.name3));
                    type2=		(TextView)(itemView.findViewById(R.id.type2));
                    time2=		(TextView)(itemView.findViewById(R.id.time2));
                    name2=		(TextView)(itemView.findViewById(R.id.name2));
                    type1=		(TextView)(itemView.findViewById(R.id.type1));
                    time1=		(TextView)(itemView.findViewById(R.id.time1));
                    name1=		(TextView)(itemView.findViewById(R.id.name1));
                    title=		(TextView)(itemView.findViewById(R.id.title));
                    // Cards fill the width and size their height to their content, so a card with
                    // one detail line is shorter than one with three.
                    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    itemView.setLayoutParams(params);
                }

            }
    }
}
