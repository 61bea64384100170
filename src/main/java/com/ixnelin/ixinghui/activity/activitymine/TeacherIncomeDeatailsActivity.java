/*
 * Shows the income detail list for one product: a summary header built from the launching intent,
 * followed by paged rows from the server. onCreate reads productId and three display strings from
 * the intent, gives the inner RecyclerView a linear layout and starts request. request replaces
 * datas with the first page and requestNext appends; either one removes the load-more footer once
 * the server reports no more pages. PullToRelashLayout calls pullMore to reload and loadMore for
 * the next page. MyAdapter puts the header at position 0 and one row per datas entry after it.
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

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.mine_response.TeacherDeatialsResonse;
import com.ixnelin.ixinghui.utils.TimeUtil;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class TeacherIncomeDeatailsActivity extends BaseActivity implements PullToRelashLayout.OnPullToRelashListener {
    private LinearLayout activitycommissiondeatail;
    private PullToRelashLayout listView;
    private MyTitle title;
    private String productId;
    /**
     * Shown as given in the header row; none of the three is ever recomputed from the loaded rows.
     */
    private String AllMoney, NoOutMoney, Name;
    List<TeacherDeatialsResonse.UserDividedDetailsBean> datas = new ArrayList<>();
    /**
     * Set from the first page only; requestNext reads the flag straight from its own reply.
     */
    private boolean hasMore;
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission_deatail);
        activitycommissiondeatail = (LinearLayout) findViewById(R.id.activity_commission_deatail);
        listView = (PullToRelashLayout) findViewById(R.id.listView);
        title = (MyTitle) findViewById(R.id.title);
        productId = getIntent().getStringExtra("productId");
        AllMoney = getIntent().getStringExtra("AllMoney");
        NoOutMoney = getIntent().getStringExtra("NoOutMoney");
        Name = getIntent().getStringExtra("Name");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        listView.getSupperRecyclerView().setLayoutManager(manager);
        title.setBack(this);
        title.setTitleName("收入明细");
        request();
        listView.setOnPullToRelashListener(this);
    }

    public void request() {

        MineRequest.getInstance().getUserDividedDetailsListFirst(productId, new MDBaseResponseCallBack<TeacherDeatialsResonse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(TeacherDeatialsResonse response) {
                // clear then addAll makes a pull-down reload replace the rows; the header is
                // unaffected because it comes from the intent fields.
                datas.clear();
                datas.addAll(response.getUserDividedDetails());
                hasMore = response.isHasMore();
                // Nothing in this class adds the footer back, so after removal a later reload does
                // not restore it, even if that reply reports more pages.
                if (!hasMore) {
                    listView.removeFooter();
                }
                initDatas();

            }
        });
    }

    private void initDatas() {
        // The first call attaches the adapter; later calls only notify, because MyAdapter reads
        // datas and the header fields directly.
        if (adapter == null) {
            adapter = new MyAdapter();
            listView.getSupperRecyclerView().setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void requestNext() {
        MineRequest.getInstance().getUserDividedDetailsListNext(productId, new MDBaseResponseCallBack<TeacherDeatialsResonse>() {
            @Override
            public void onError(Exception e) {

            }
            @Override
            public void onResponse(TeacherDeatialsResonse response) {
                datas.addAll(response.getUserDividedDetails());
                if (!response.isHasMore()) {
                    listView.removeFooter();
                }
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
            // View type 0 is the summary header and 1 is a detail row, as getItemViewType assigns
            // by position.
            if (viewType == 0) {
                return new FirstHolder(LayoutInflater.from(TeacherIncomeDeatailsActivity.this).inflate(R.layout.commission_deatails_first, parent, false));
            } else {
                return new ItemHolder(LayoutInflater.from(TeacherIncomeDeatailsActivity.this).inflate(R.layout.commission_deatails_ietm_2, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
            if (position == 0) {
                FirstHolder holder = (FirstHolder) mholder;
                 holder.title.setText(Name);
                 holder.allmoney.setText(AllMoney);
                 holder.nooutmoney.setText(NoOutMoney);
            } else {
                ItemHolder holder = (ItemHolder) mholder;
                // Rows after the header are shifted by one, so position 3 shows datas.get(2).
                TeacherDeatialsResonse.UserDividedDetailsBean bean = datas.get(position - 1);
                holder.wechatname.setText(bean.getType());
                holder.buystatus.setText(bean.getDividedStatus());
                holder.price.setText("￥" + bean.getPrice());
                try {
                    // createTime is parsed with the pattern yyyy-MM-dd HH:mm:ss and turned into a
                    // distance from now. If that throws, the exception is printed and buytime
                    // keeps the text the recycled holder showed before.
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
            // One extra item for the header, so an empty list still shows the summary; for
            // example, 5 details give 6 items.
            return datas.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        class FirstHolder extends RecyclerView.ViewHolder {
            TextView nooutmoney, allmoney, title;

            public FirstHolder(View itemView) {
                super(itemView);
                nooutmoney = (TextView) itemView.findViewById(R.id.nooutmoney);
                allmoney = (TextView) itemView.findViewById(R.id.allmoney);
                title = (TextView) itemView.findViewById(R.id.title);
                // Forces full width and wrapped height, replacing the params set when the view was
                // inflated with its parent.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(params);
            }
        }

        class ItemHolder extends RecyclerView.ViewHolder {
            TextView buystatus, buytime, wechatname, price;

            public ItemHolder(View itemView) {
                super(itemView);
                price = (TextView) itemView.findViewById(R.id.price);
                buystatus = (TextView) itemView.findViewById(R.id.buy_status);
                buytime = (TextView) itemView.findViewById(R.id.buy_time);
                wechatname = (TextView) itemView.findViewById(R.id.wechat_name);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(params);
            }
        }
    }
}
