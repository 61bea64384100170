/*
 * Shows the user's commission totals, fetched once from getUserDistribution, and opens the
 * withdrawal, rules and income-detail screens. cantakeMoney is filled by the response; it gates
 * the withdraw button and is passed on to the next screens. It stays 0 until a response arrives.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ExplainWebActivity;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.mine_response.UserDistributionResponse;
import com.ixnelin.ixinghui.view.MyTitle;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

public class CommissionActivity extends BaseActivity {

    private TextView commit;
    private TextView rule;
    private ImageView detail;
    private TextView cantake;
    private TextView allmoney;
    /**
     * Unsettled amount from the last response; it stays 0.0 if the request fails, so withdrawal is
     * refused.
     */
    private double cantakeMoney;
    private LinearLayout activitycommission;
    private MyTitle title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission);
        activitycommission = (LinearLayout) findViewById(R.id.activity_commission);
        setViewBackgroundColor(activitycommission);
        commit = (TextView) findViewById(R.id.commit);
         rule = (TextView) findViewById(R.id.rule);
         detail = (ImageView) findViewById(R.id.detail);
         cantake = (TextView) findViewById(R.id.can_take);
        allmoney = (TextView) findViewById(R.id.allmoney);
        title = (MyTitle) findViewById(R.id.title);
        title.setBack(this);
        title.setTitleName("佣金提现");
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Amounts under 100 only show a toast; for example, 99.5 is refused, while 100
                // opens CommissionWithdrawActivity.
                if(cantakeMoney <100){
                    ToastUtils.showShort("提现金额必须大于100");
                }else{
                    Intent intent = new Intent(CommissionActivity.this,CommissionWithdrawActivity.class);
                    // Sent here as a string such as "150.0", but as a double in the detail click
                    // handler, so the two screens read this extra in different forms.
                    intent.putExtra("cantakeMoney",cantakeMoney+"");
                    startActivity(intent);
                }
            }
        });
        rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommissionActivity.this,ExplainWebActivity.class);
                intent.putExtra("expalin_type","9");
                intent.putExtra("intenturl","http://api.app.example/share/instructions/DetailedRules.html?tdsourcetag=s_pctim_aiomsg");
                startActivity(intent);
            }
        });
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommissionActivity.this,CommissionIncomeActivity.class);
                intent.putExtra("cantakeMoney",cantakeMoney);
                startActivity(intent);
            }
        });
        request();
    }
    public void  request(){
        MineRequest.getInstance().getUserDistribution(new MDBaseResponseCallBack<UserDistributionResponse>() {
            @Override
            public void onError(Exception e) {
                ToastUtils.showShort("佣金信息加载失败，请稍后重试");

            }

            @Override
            public void onResponse(UserDistributionResponse response) {
                // The total is shown as text; the unsettled amount is both stored and shown after
                // the prefix "未结算收入：" (unsettled income).
                allmoney.setText(response.getSumMoney()+"");
                cantakeMoney = response.getMoney();
                cantake.setText("未结算收入："+response.getMoney());
            }
        });

    }
}
