/*
 * Collects invoice details for the orders chosen on the previous screen and forwards them to
 * InvoiceMakeSureActivity. The amount comes from the "count" extra and the order ids from the
 * "orderid" extra. Two drop-down popups fill the read-only category and type fields. Choosing the
 * special VAT type shows the extra registration and bank fields, and choosing the ordinary type
 * hides them. On confirm the fields are checked in a fixed order, the first empty or unselected
 * one is reported in a toast, and every value is passed on as a string extra.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.MyTitle;

import sdk.md.com.mdlibrary.tools.ToastUtils;

public class InVoiceDetailActivity extends BaseActivity implements View.OnClickListener {

    private EditText incoice10;
    private EditText incoice11;
    private EditText incoice12;
    private EditText incoice9;
    private EditText incoice8;
    private EditText incoice7;
    private EditText incoice6;
    private EditText incoice5;
    private TextView incoice4;
    private TextView incoice3;
    private EditText incoice2;
    private  TextView incoice1;
    private TextView sure;
    private LinearLayout activityinvoicedetail;
    private EditText incoice3et;
    private EditText incoice4et;
    /**
     * Container shown only after the special VAT invoice type is picked from the popup.
     */
    private LinearLayout group;
    private boolean isInserting=false;
    /**
     * Invoice amount received from InVoiceActivity. It defaults to 0 when the extra is absent.
     */
    double count;
    /**
     * Holds the most recently opened popup, so the option handlers can close it and onDestroy can
     * dismiss it. Each field click replaces it with a new popup.
     */
    private PopupWindow popupWindow;
    private MyTitle title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_voice_detail);
        sure = (TextView) findViewById(R.id.sure);
        incoice4et = (EditText) findViewById(R.id.incoice_4_et);
        incoice3et = (EditText) findViewById(R.id.incoice_3_et);
        incoice12 = (EditText) findViewById(R.id.incoice_12);
        incoice11 = (EditText) findViewById(R.id.incoice_11);
        incoice10 = (EditText) findViewById(R.id.incoice_10);
        incoice9 = (EditText) findViewById(R.id.incoice_9);
        incoice8 = (EditText) findViewById(R.id.incoice_8);
        incoice7 = (EditText) findViewById(R.id.incoice_7);
        incoice6 = (EditText) findViewById(R.id.incoice_6);
        incoice5 = (EditText) findViewById(R.id.incoice_5);
        incoice4 = (TextView) findViewById(R.id.incoice_4);
        incoice3 = (TextView) findViewById(R.id.incoice_3);
        incoice2 = (EditText) findViewById(R.id.incoice_2);
        incoice1 = (TextView) findViewById(R.id.incoice_1);
        activityinvoicedetail = (LinearLayout) findViewById(R.id.activity_in_voice_detail);
        count = getIntent().getDoubleExtra("count",0);
        group = (LinearLayout) findViewById(R.id.group);
        title = (MyTitle) findViewById(R.id.title);
        title.setBack(this);
        title.setTitleName("发票详情");
        incoice3.setOnClickListener(this);
        incoice4.setOnClickListener(this);
        sure.setOnClickListener(this);
        // Uses Double's default text rather than a fixed format, so 500 shows as "500.0元".
        incoice1.setText(count+"元");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.incoice_3:
                // The layout is inflated with no parent, so its layout params are set explicitly
                // to the anchor's width on the next lines.
                View converview  = LayoutInflater.from(this).inflate(R.layout.popup_invoice,null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(v.getWidth(),LinearLayout.LayoutParams.WRAP_CONTENT);
                converview.setLayoutParams(params);
                // The popup is 18dp narrower than the field it drops from and is shifted 3dp
                // right. The last argument makes it focusable.
                popupWindow = new PopupWindow(converview,v.getWidth()- SizeUtil.dpToPx(this,18),LinearLayout.LayoutParams.WRAP_CONTENT,true);
                popupWindow.setTouchable(true);
                popupWindow.showAsDropDown(v, SizeUtil.dpToPx(this,3),0);
                TextView invoice_jiaoyu = (TextView) converview.findViewById(R.id.invoice_jiaoyu);
                invoice_jiaoyu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        // Consulting fee is the only category offered, and it is the only value
                        // the confirm check accepts.
                        incoice3et.setText("咨询费");
                    }
                });
                break;
            case R.id.incoice_4:
                View view  = LayoutInflater.from(this).inflate(R.layout.popup_invoice_b,null);
                LinearLayout.LayoutParams paramsview = new LinearLayout.LayoutParams(v.getWidth(),LinearLayout.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(paramsview);
                popupWindow = new PopupWindow(view,v.getWidth()- SizeUtil.dpToPx(this,18),LinearLayout.LayoutParams.WRAP_CONTENT,true);
                popupWindow.setTouchable(true);
                popupWindow.showAsDropDown(v, SizeUtil.dpToPx(this,3),0);
                TextView invoice_zhuanyong = (TextView) view.findViewById(R.id.invoice_zhuanyong);
                TextView invoice_putong = (TextView) view.findViewById(R.id.invoice_putong);
                invoice_zhuanyong.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        // The special VAT type needs the extra fields, so the group is revealed.
                        // The ordinary option below hides it again.
                        group.setVisibility(View.VISIBLE);
                        incoice4et.setText("增值税专用发票");
                    }
                });
                invoice_putong.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        group.setVisibility(View.GONE);
                        incoice4et.setText("增值税普通发票");
                    }
                });
                break;
            case R.id.sure:
                // Sent as Double text, for example "500.0", not with two fixed decimals.
                String money = count+"";
                // Null when the previous screen had no ticked orders, because no orderid extra was
                // added then.
                String orderIds = getIntent().getStringExtra("orderid");
                String invoiceTitle = "";
                int invoiceType;
                int InvoiceCategory;
                String taxpayerNumber="";
                String registrationArea="";
                String registrationPhoneNo="";
                String depositBank="";
                String bankAccount="";
                String addressee="";
                String receiveCall="";
                String area="";

                // Each check either stores the field's text or shows a toast and breaks out of the
                // switch, so only the first problem is reported and nothing is sent.
                if (!TextUtils.isEmpty(incoice2.getText().toString())) {
                    invoiceTitle = incoice2.getText().toString();
                }else {
                    ToastUtils.showShort("发票抬头不能为空");
                    break;
                }
                if ("咨询费".equals(incoice3et.getText().toString())) {
                    invoiceType = 1;
                }else {
                    ToastUtils.showShort("请选择发票类别");
                    break;
                }
                // Maps the chosen type text to its numeric code: 1 for the ordinary VAT invoice
                // and 2 for the special one. Empty text or any other text is refused.
                if ("增值税普通发票".equals(incoice4et.getText().toString())) {
                    InvoiceCategory = 1;
                }else if ("增值税专用发票".equals(incoice4et.getText().toString())) {
                    InvoiceCategory = 2;
                }else {
                    ToastUtils.showShort("请选择发票类型");
                    break;
                }
                if (!TextUtils.isEmpty(incoice5.getText().toString())) {
                    taxpayerNumber = incoice5.getText().toString();
                }else {
                    ToastUtils.showShort("纳税人识别号不能为空");
                    break;
                }
                // The registration and bank fields are required only for category 2. For category
                // 1 they stay as empty strings in the intent.
                if (InvoiceCategory == 2) {
                    if (!TextUtils.isEmpty(incoice6.getText().toString())) {
                        registrationArea = incoice6.getText().toString();
                    }else {
                        ToastUtils.showShort("注册地区不能为空");
                        break;
                    }
                    if (!TextUtils.isEmpty(incoice7.getText().toString())) {
                        registrationPhoneNo = incoice7.getText().toString();
                    }else {
                        ToastUtils.showShort("注册电话不能为空");
                        break;
                    }
                    if (!TextUtils.isEmpty(incoice8.getText().toString())) {
                        depositBank = incoice8.getText().toString();
                    }else {
                        ToastUtils.showShort("开户银行不能为空");
                        break;
                    }
                    if (!TextUtils.isEmpty(incoice9.getText().toString())) {
                        bankAccount = incoice9.getText().toString();
                    }else {
                        ToastUtils.showShort("银行账户不能为空");
                        break;
                    }
                }
                if (!TextUtils.isEmpty(incoice10.getText().toString())) {
                    addressee = incoice10.getText().toString();
                }else {
                    ToastUtils.showShort("收件人不能为空");
                    break;
                }
                if (!TextUtils.isEmpty(incoice11.getText().toString())) {
                    receiveCall = incoice11.getText().toString();
                }else {
                    ToastUtils.showShort("收件电话不能为空");
                    break;
                }
                if (!TextUtils.isEmpty(incoice12.getText().toString())) {
                    area = incoice12.getText().toString();
                }else {
                    ToastUtils.showShort("收件地址不能为空");
                    break;
                }
                if (!isInserting){
                    isInserting = true;
                    // The numeric codes are sent as strings, for example "2", alongside the text
                    // fields and the order id list.
                    Intent intent = new Intent(this,InvoiceMakeSureActivity.class);
                    intent.putExtra("money",money);
                    intent.putExtra("invoiceTitle",invoiceTitle);
                    intent.putExtra("invoiceType",invoiceType+"");
                    intent.putExtra("InvoiceCategory",InvoiceCategory+"");
                    intent.putExtra("taxpayerNumber",taxpayerNumber);
                    intent.putExtra("registrationArea",registrationArea);
                    intent.putExtra("registrationPhoneNo",registrationPhoneNo);
                    intent.putExtra("depositBank",depositBank);
                    intent.putExtra("bankAccount",bankAccount);
                    intent.putExtra("addressee",addressee);
                    intent.putExtra("receiveCall",receiveCall);
                    intent.putExtra("area",area);
                    intent.putExtra("orderIds",orderIds);
                    startActivity(intent);
                    isInserting = false;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any popup still showing before the window goes away.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }
}
