/*
 * Shows invoice details that arrive as Intent extras for the user to check, then submits them.
 * initView reads every extra once into final locals and fills the text views. The confirm listener
 * captures those locals and sends all of them, including those not displayed, through MineRequest.
 * On success it opens OpenInvoiceActivity; on failure a toast appears and the screen stays.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.view.MyTitle;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class InvoiceMakeSureActivity extends BaseActivity {


    private LinearLayout activityinvoiicemakesure;
    private TextView sure_tv;
    private TextView adress_tv;
    private TextView phone_tv;
    private TextView name_tv;
    private TextView num_tv;
    private TextView typetwo_tv;
    private TextView typeone_tv;
    private TextView company_tv;
    private MyTitle title_tv;
    private TextView money_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoiice_make_sure);
        initView();

    }

    private void initView() {
        activityinvoiicemakesure = (LinearLayout)findViewById(R.id.activity_invoiice_make_sure);
        sure_tv = (TextView)findViewById(R.id.sure);
        adress_tv = (TextView)findViewById(R.id.adress);
        phone_tv = (TextView)findViewById(R.id.phone);
        name_tv = (TextView)findViewById(R.id.name);
        num_tv = (TextView)findViewById(R.id.num);
        typetwo_tv = (TextView)findViewById(R.id.type_two);
        typeone_tv = (TextView)findViewById(R.id.type_one);
        company_tv = (TextView)findViewById(R.id.company);
        money_tv = (TextView)findViewById(R.id.money);
        title_tv = (MyTitle)findViewById(R.id.title);


        // The extras are final locals so the click listener below can capture them. Bank,
        // registration and account values are only sent, never shown.
        final String money = getIntent().getStringExtra("money");
        final String invoiceTitle = getIntent().getStringExtra("invoiceTitle");
        final String invoiceType = getIntent().getStringExtra("invoiceType");
        final String invoiceCategory = getIntent().getStringExtra("InvoiceCategory");
        final String taxpayerNumber = getIntent().getStringExtra("taxpayerNumber");
        final String registrationArea = getIntent().getStringExtra("registrationArea");
        final String registrationPhoneNo = getIntent().getStringExtra("registrationPhoneNo");
        final String depositBank = getIntent().getStringExtra("depositBank");
        final String bankAccount = getIntent().getStringExtra("bankAccount");
        final String addressee = getIntent().getStringExtra("addressee");
        final String receiveCall = getIntent().getStringExtra("receiveCall");
        final String area = getIntent().getStringExtra("area");
        final String orderIds = getIntent().getStringExtra("orderIds");

        // Only the string "1" selects the ordinary VAT invoice label. Any other value, including a
        // missing extra (null), selects the special invoice label. Calling equals on the literal
        // avoids a null dereference.
        if ("1".equals(invoiceCategory)){
            typetwo_tv.setText("增值税普通发票");
        }else {
            typetwo_tv.setText("增值税专用发票");
        }
        if ("1".equals(invoiceType)){
            typeone_tv.setText("咨询费");
        }else {
            typeone_tv.setText("咨询费");
        }

        title_tv.setBack(this);
        title_tv.setTitleName("信息确认");
        money_tv.setText(money);
        adress_tv.setText(area);
        phone_tv.setText(receiveCall);
        name_tv.setText(addressee);
        num_tv.setText(taxpayerNumber);
        company_tv.setText(invoiceTitle);

        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with an empty string passes invoiceType and invoiceCategory as
                // strings. A missing extra becomes the text "null".
                MineRequest.getInstance().insertOrderInvoice(money, invoiceTitle, ""+invoiceType, ""+invoiceCategory, taxpayerNumber, registrationArea,
                        registrationPhoneNo, depositBank, bankAccount, addressee, receiveCall, area, orderIds, new MDBaseResponseCallBack<BaseResponse>() {
                            @Override
                            public void onError(Exception e) {
                                // The screen stays open on failure, so the user can tap confirm
                                // again.
                                Toast.makeText(InvoiceMakeSureActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(BaseResponse response) {
                                // This activity is not finished here, so it stays on the back
                                // stack below OpenInvoiceActivity.
                                startActivity(new Intent(InvoiceMakeSureActivity.this,OpenInvoiceActivity.class));
                            }
                        });
            }
        });
    }
}
