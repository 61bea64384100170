/*
 * Shows a summary of the withdrawal received as intent extras and, on confirmation, submits it to
 * the server, then opens WithDrawSucceseActivity and closes itself. The whiletype extra picks the
 * flow: 1 shows cantakeMoney, hides whiletype1 and submits through
 * MineRequest.insertDistributionClearing. Any other value shows money and submits the full set
 * through DayClassesRequest.insertClearing. isClicked blocks repeat submissions while a request is
 * pending.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.WithdrawaResponse;
import com.ixnelin.ixinghui.view.MyTitle;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class WithDrawMakeSureActivity extends BaseActivity {

    private MyTitle title;
    private TextView moneyreal;
    private TextView sure;
    private LinearLayout activitywithdrawmakesure;
    private TextView type;
    private TextView sure_tv;
    private TextView money_tv;
    private TextView payName_tv;
    private TextView payCount_tv;
    private TextView num_tv;
    private TextView name_tv;
    private TextView type_tv;
    /**
     * Set on the first confirm tap and cleared only in the error callbacks, so a failed request
     * re-enables the button while success leaves it locked until finish.
     */
    private boolean isClicked;
    private TextView textView4;
    private LinearLayout whiletype1;
    private TextView money;
    private TextView payName;
    private TextView payCount;
    private TextView num;
    private TextView name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw_make_sure);
        textView4 = (TextView) findViewById(R.id.textView4);
        whiletype1 = (LinearLayout) findViewById(R.id.whiletype1);
        moneyreal = (TextView) findViewById(R.id.money_real);
        sure = (TextView) findViewById(R.id.sure);
        money = (TextView) findViewById(R.id.money);
        payName = (TextView) findViewById(R.id.payName);
        payCount = (TextView) findViewById(R.id.payCount);
        num = (TextView) findViewById(R.id.num);
        name = (TextView) findViewById(R.id.name);

        title = (MyTitle) findViewById(R.id.title);
        sure_tv = (TextView) findViewById(R.id.sure);
        activitywithdrawmakesure = (LinearLayout) findViewById(R.id.activity_with_draw_make_sure);
        money_tv = (TextView) findViewById(R.id.money);
        payName_tv = (TextView) findViewById(R.id.payName);
        payCount_tv = (TextView) findViewById(R.id.payCount);
        num_tv = (TextView) findViewById(R.id.num);
        name_tv = (TextView) findViewById(R.id.name);
        type_tv = (TextView) findViewById(R.id.type);
        Intent intent = getIntent();
        // Both amounts read as 0 when their extras are absent.
        final double income = intent.getDoubleExtra("income", 0);
        final String type = intent.getStringExtra("type");
        final String alipay = intent.getStringExtra("alipay");
        final String realName = intent.getStringExtra("realName");
        final double money = intent.getDoubleExtra("money", 0);
        final String clearingLog = intent.getStringExtra("clearingLog");
        final String code = intent.getStringExtra("code");
        final String codeId = intent.getStringExtra("codeId");
        final String phoneNo = intent.getStringExtra("phoneNo");
        // WithDrawActivity sets neither extra, so in that flow whiletype is 0 and cantakeMoney is
        // null.
        final String cantakeMoney = intent.getStringExtra("cantakeMoney");
        final int whiletype = intent.getIntExtra("whiletype", 0);
        if (whiletype == 1) {
            money_tv.setText(cantakeMoney + "");
            whiletype1.setVisibility(View.GONE);
        } else {
            money_tv.setText(money + "");
            whiletype1.setVisibility(View.VISIBLE);
        }
        // From WithDrawActivity this is the launch income for type 1 and the server amount for
        // type 2.
        moneyreal.setText(income + "");
        payName_tv.setText(realName);
        payCount_tv.setText(alipay);
        num_tv.setText(phoneNo);
        // Shows the logged-in user's real name from UserHelper, not the name typed on the previous
        // screen.
        name_tv.setText(UserHelper.getHelper().getRealName());
        // Only "2" selects the personal-tax label; "1", null or any other value shows the company
        // label.
        if ("2".equals(type)) {
            type_tv.setText("个人缴税");
        } else {
            type_tv.setText("企业缴税");
        }

        title.setBack(this);
        title.setTitleName("信息确认");
        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClicked) {
                    isClicked = true;
                    if (whiletype == 1) {
                        // cantakeMoney fills both amount arguments, and code and codeId are turned
                        // into text, so a null becomes "null".
                        MineRequest.getInstance().insertDistributionClearing(cantakeMoney, alipay + "", realName, cantakeMoney, code + "", codeId + "", new MDBaseResponseCallBack<BaseResponse>() {
                            @Override
                            public void onError(Exception e) {
                                isClicked = false;
                            }

                            @Override
                            public void onResponse(BaseResponse response) {
                                // Opens the success screen with type "1" and finishes, so Back
                                // does not return to this screen.
                                Intent intent = new Intent(WithDrawMakeSureActivity.this, WithDrawSucceseActivity.class);
                                intent.putExtra("type", "1");
                                startActivity(intent);
                                finish();
                            }
                        });
                    } else {
                        DayClassesRequest.getInstance().insertClearing(income, type + "", alipay, realName, money, clearingLog, code, codeId, new MDBaseResponseCallBack<WithdrawaResponse>() {
                            @Override
                            public void onError(Exception e) {
                                isClicked = false;
                            }

                            @Override
                            public void onResponse(WithdrawaResponse response) {
                                Intent intent = new Intent(WithDrawMakeSureActivity.this, WithDrawSucceseActivity.class);
                                intent.putExtra("type", "1");
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                }
            }
        });
    }
}
