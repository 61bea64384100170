/*
 * Shows the user's already-invoiced orders, fetched once from onCreate. The response replaces the
 * contents of the shared datas list. An empty result shows a placeholder image. Otherwise the
 * adapter and layout manager are attached on the first non-empty response, and later responses
 * only notify the adapter. Each row shows an order number, an amount and an order time read from
 * the list by position.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.mine_response.InvoiceHistoryResponse;
import com.ixnelin.ixinghui.view.MyTitle;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class InvoicingHistoryActivity extends BaseActivity {

    private MyTitle invoicetitle;
    private RecyclerView invoicelist;
    private LinearLayout activityinvoice;
    private ImageView nodatasView;
    /**
     * Read by the adapter by position. It is cleared and refilled in place, so the adapter always
     * sees the same list object.
     */
    private List<InvoiceHistoryResponse.OrderInvoiceListBean> datas = new ArrayList<>();
    private MyAdapter adapter;
    private LinearLayoutManager manager;
    public boolean isChooseAll = false;
    public double count = 0;
    DecimalFormat df = new DecimalFormat("######0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoicing_history);
        initView();
        request();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * On error a toast appears and any rows already shown stay as they were.
     */
    private void request() {
        MineRequest.getInstance().getOrderInvoiceAlready(new MDBaseResponseCallBack<InvoiceHistoryResponse>() {
            @Override
            public void onError(Exception e) {
                Toast.makeText(InvoicingHistoryActivity.this, "开票记录加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(InvoiceHistoryResponse response) {
                datas.clear();
                datas.addAll(response.getOrderInvoiceList());
                // An empty result only toggles the placeholder; the adapter is not created or
                // notified in that branch.
                if (datas.size() == 0) {
                    nodatasView.setVisibility(View.VISIBLE);
                } else {
                    nodatasView.setVisibility(View.GONE);
                    // The adapter is created lazily, so the RecyclerView has no adapter until a
                    // response with at least one order arrives.
                    if (adapter == null) {
                        adapter = new MyAdapter();
                        manager = new LinearLayoutManager(InvoicingHistoryActivity.this);
                        invoicelist.setLayoutManager(manager);
                        invoicelist.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    private void initView() {
        activityinvoice = (LinearLayout) findViewById(R.id.activity_in_voice);
        nodatasView = (ImageView) findViewById(R.id.nodatas);
        invoicelist = (RecyclerView) findViewById(R.id.invoice_list);
        invoicetitle = (MyTitle) findViewById(R.id.invoice_title);
        invoicetitle.setTitleName("开票记录");
        invoicetitle.setBack(this);
        invoicetitle.setBackgroundColor(Color.WHITE);
    }

    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(InvoicingHistoryActivity.this).inflate(R.layout.invoice_history_detail, parent, false);
            return new MemberHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mholder, final int position) {
            MemberHolder holder = (MemberHolder) mholder;
            // The order number gets a fixed label prefix. The amount is turned into text by
            // concatenating it with an empty string, so it appears in its default text form.
            holder.invoice_num.setText("订单编号 " + datas.get(position).getOrderNo());
            holder.invoice_money.setText(""
                    + datas.get(position).getMoney());
            holder.invoice_time.setText(datas.get(position).getOrderTime());
        }

        @Override
        public int getItemCount() {
            // One row per order, with no header or footer rows.
            return datas.size();
        }
    }

    class MemberHolder extends RecyclerView.ViewHolder {


        private TextView invoice_time;
        private TextView invoice_num;
        private TextView invoice_money;

        public MemberHolder(View itemView) {
            super(itemView);
            invoice_time = (TextView) itemView.findViewById(R.id.invoice_time);
            invoice_num = (TextView) itemView.findViewById(R.id.invoice_num);
            invoice_money = (TextView) itemView.findViewById(R.id.invoice_money);
            // Sets full-width, wrap-height layout params on each row, replacing the params the row
            // got when it was inflated.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }
}
