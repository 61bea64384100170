/*
 * Shows the user's orders that can be invoiced, lets them tick rows or tick all, keeps a running
 * total of the ticked amounts, and opens the invoice detail form for the ticked orders. onCreate
 * binds the views and then calls request(). request() refills the shared datas list from the
 * server and shows a placeholder image when that list is empty. The adapter's rows and the
 * choose-all control both change the choose flag on the same list items and update count. The
 * confirm button joins the ticked order ids and sends them, with count, to InVoiceDetailActivity,
 * but only when the total reaches 500.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.mine_response.InvoiceResponse;
import com.ixnelin.ixinghui.view.MyTitle;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

public class InVoiceActivity extends BaseActivity implements View.OnClickListener {
    private TextView invoicesure;
    private TextView invoicemoney;
    private TextView invoicechooseall;
    private RecyclerView invoicelist;
    private MyTitle invoicetitle;
    private LinearLayout activityinvoice;
    /**
     * Tracks the state of the choose-all control. Unticking any row turns it off, but ticking rows
     * one by one never turns it back on.
     */
    public boolean isChooseAll;
    private LinearLayoutManager manager;
    private MyAdapter adapter;
    /**
     * Total money of the ticked rows. Row clicks add or subtract one item's money, while
     * choose-all rebuilds it from zero, so the two paths must stay in step with the choose flags.
     */
    public double count;
    private ImageView nodatasView;
    /**
     * Backs the adapter. It is cleared and refilled in place, so the adapter keeps reading the
     * same list object.
     */
    private List<InvoiceResponse.OrderInvoiceListBean> datas = new ArrayList<>();
    /**
     * Always prints two decimals and at least one integer digit: 1234.5 becomes "1234.50" and 0.5
     * becomes "0.50".
     */
    DecimalFormat df = new DecimalFormat("######0.00");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_voice);
        // initView must run before request(), because the response callbacks use nodatasView and
        // invoicelist.
        initView();
        request();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void request() {
        MineRequest.getInstance().getOrderInvoice(new MDBaseResponseCallBack<InvoiceResponse>() {
            @Override
            public void onError(Exception e) {
                nodatasView.setVisibility(View.VISIBLE);
                ToastUtils.showShort("网络请求失败，请稍后重试");
            }

            @Override
            public void onResponse(InvoiceResponse response) {
                // The list is emptied before the new items are added, so repeated responses do not
                // pile up duplicates.
                datas.clear();
                datas.addAll(response.getOrderInvoiceList());
                if (datas.size()==0){
                    nodatasView.setVisibility(View.VISIBLE);
                }else {
                    nodatasView.setVisibility(View.GONE);
                    // The first non-empty response attaches the layout manager and adapter. Later
                    // responses only tell the existing adapter to redraw.
                    if (adapter==null){
                        adapter = new MyAdapter();
                        manager = new LinearLayoutManager(InVoiceActivity.this);
                        invoicelist.setLayoutManager(manager);
                        invoicelist.setAdapter(adapter);
                    }else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void initView() {
        nodatasView = (ImageView) findViewById(R.id.nodatas);
        activityinvoice = (LinearLayout) findViewById(R.id.activity_in_voice);
        invoicesure = (TextView) findViewById(R.id.invoice_sure);
        invoicemoney = (TextView) findViewById(R.id.invoice_money);
        invoicechooseall = (TextView) findViewById(R.id.invoice_choose_all);
        invoicelist = (RecyclerView) findViewById(R.id.invoice_list);
        invoicetitle = (MyTitle) findViewById(R.id.invoice_title);
        invoicetitle.setTitleName("开具发票");
        invoicetitle.setBack(this);
        invoicetitle.setBackgroundColor(Color.WHITE);
        invoicesure.setOnClickListener(this);
        invoicechooseall.setOnClickListener(this);
        invoicetitle.setRightButton("开票记录", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(InVoiceActivity.this,InvoicingHistoryActivity.class));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invoice_choose_all:
                if (isChooseAll){
                    isChooseAll = false;
                    for (int i=0;i<datas.size();i++){
                        datas.get(i).setChoose(false);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    Drawable drawable = getResources().getDrawable(R.drawable.load_nochoose);
                    // setCompoundDrawables draws using the drawable's own bounds, so without
                    // setBounds the icon would have zero size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    invoicechooseall.setCompoundDrawables(drawable, null, null, null);
                    invoicemoney.setText("共计：0");
                    count=0;
                }else {
                    isChooseAll = true;
                    // count is reset before summing, so pressing choose-all repeatedly does not
                    // add the amounts twice.
                    count=0;
                    for (int i=0;i<datas.size();i++){
                        datas.get(i).setChoose(true);
                        count = count+ datas.get(i).getMoney();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    Drawable drawable = getResources().getDrawable(R.drawable.choose_yellow);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    invoicechooseall.setCompoundDrawables(drawable, null, null, null);
                    invoicemoney.setText("共计："+df.format(count));
                }
                break;
            case R.id.invoice_sure:
                // Builds a comma-joined id string. For example, ticked ids 12 and 34 give
                // "12,34,".
                String orderid = "";
                for (int i=0;i<datas.size();i++){
                    if (datas.get(i).isChoose()){
                        orderid = orderid+datas.get(i).getOrderId()+",";
                    }
                }
                Intent intent = new Intent(this,InVoiceDetailActivity.class);
                // Drops the trailing comma, so "12,34," becomes "12,34". When nothing is ticked
                // the string is empty, and no orderid extra is added.
                if (orderid.length()>1){
                    intent.putExtra("orderid",orderid.substring(0,orderid.length()-1));
                }
                intent.putExtra("count",count);
                // Compares in whole cents, so small floating-point error from repeated additions
                // is rounded away. For example, 499.99 gives 49999 and is refused, while 500.0
                // gives 50000 and is accepted.
                if (Math.round(count*100)>=50000){
                    startActivity(intent);
                }else {
                    ToastUtils.showShort("开取发票金额需必须大于等于500");
                }
                break;
        }
    }

    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(InVoiceActivity.this).inflate(R.layout.invoice_detail,parent,false);
            return new MemberHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mholder, final int position) {
            final MemberHolder holder = (MemberHolder) mholder;
            holder.invoicedetailtype.setText(datas.get(position).getOrderType()+"");
            holder.invoicedetailcount.setText(datas.get(position).getMoney()+"");
            // Shows the first 11 characters of the order time. The string must be at least that
            // long, or substring throws.
            holder.invoicedetailtime.setText(datas.get(position).getOrderTime().substring(0,11)+"");
            if (datas.get(position).isChoose()){
                holder.invoicedetailchoose.setImageResource(R.drawable.allchoose_b);
            }else {
                holder.invoicedetailchoose.setImageResource(R.drawable.noallchoose_b);
            }
            holder.invoicedetailchoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured when this row was bound, so it indexes datas
                    // directly to flip the flag and adjust count by that item's money.
                    if (datas.get(position).isChoose()){
                        datas.get(position).setChoose(false);
                        isChooseAll = false;
                        holder.invoicedetailchoose.setImageResource(R.drawable.noallchoose_b);
                        count=count-datas.get(position).getMoney();
                        Drawable drawable = getResources().getDrawable(R.drawable.load_nochoose);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        invoicechooseall.setCompoundDrawables(drawable, null, null, null);
                    }else {
                        count=count+datas.get(position).getMoney();
                        datas.get(position).setChoose(true);
                        holder.invoicedetailchoose.setImageResource(R.drawable.allchoose_b);
                    }
                    // The total label is redrawn after every toggle, using the same two-decimal
                    // format as choose-all.
                    invoicemoney.setText("共计："+df.format(count));
                }
            });
        }



        @Override
        public int getItemCount() {
            return datas.size();
        }
    }

    class MemberHolder extends RecyclerView.ViewHolder {
        private TextView invoicedetailcount;
        private ImageView invoicedetailchoose;
        private TextView invoicedetailtime;
        private TextView invoicedetailtype;

        public MemberHolder(View itemView) {
            super(itemView);
            invoicedetailcount = (TextView) itemView.findViewById(R.id.invoice_detail_count);
            invoicedetailchoose = (ImageView) itemView.findViewById(R.id.invoice_detail_choose);
            invoicedetailtime = (TextView) itemView.findViewById(R.id.invoice_detail_time);
            invoicedetailtype = (TextView) itemView.findViewById(R.id.invoice_detail_type);
            // Gives each row full width and content height, because the item layout was inflated
            // into the RecyclerView parent.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }

}
