/*
 * Shows the user's income. initView binds the views, the title's help button and two click
 * handlers, and each onResume asks the server for the revenue figures. The response stores the
 * total and the withdrawable amount in sumMoney and money, and initDatas writes them into four
 * text views. money also feeds the detail screen's extra and the withdrawal check, so both use
 * whatever the last response set.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ExplainWebActivity;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.response.mine_response.MyIncomeResponse;
import com.ixnelin.ixinghui.view.MyTitle;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

public class MyIncomeActivity extends BaseActivity {


    private LinearLayout incomedatail;
    private TextView getIncomebt;
    private LinearLayout activitymyincome;
    private TextView incomeb;
    private TextView incomea;
    private TextView willgetincome;
    private TextView totalincome;
    /**
     * Total income as last returned by getRevenue; it is 0.0 until a response arrives.
     */
    private double sumMoney;
    /**
     * Withdrawable amount from the last response. It is shown in three text views and passed on to
     * the detail and withdraw screens.
     */
    private double money;
    private MyTitle mytitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income);
        initView();


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Requesting here rather than in onCreate refreshes the amounts every time the screen
        // returns to the front, for example after coming back from WithDrawActivity.
        requst();
    }

    /**
     * 获取我的收益
     */
    private void requst() {
        // On errors a toast is shown and the amounts keep their last values, which are 0.0 before
        // the first response.
        DayClassesRequest.getInstance().getRevenue(new MDBaseResponseCallBack<MyIncomeResponse>() {
            @Override
            public void onError(final Exception e) {
                ToastUtils.showShort("获取收入失败，请稍后重试");
            }

            @Override
            public void onResponse(final MyIncomeResponse response) {
                sumMoney = response.getSumMoney();
                money = response.getMoney();
                initDatas();
            }
        });
    }

    private void initDatas() {
        // Concatenating with an empty string prints the double in its default form, so a value of
        // 1200 appears as 1200.0.
        totalincome.setText(sumMoney + "");
        willgetincome.setText(money + "");
        incomea.setText(money + "");
        incomeb.setText("总结算 " + money);
    }

    private void initView() {
        incomedatail = (LinearLayout) findViewById(R.id.income_datail);
        getIncomebt = (TextView) findViewById(R.id.getIncome_bt);
        activitymyincome = (LinearLayout) findViewById(R.id.activity_my_income);
        incomeb = (TextView) findViewById(R.id.income_b);
        incomea = (TextView) findViewById(R.id.income_a);
        willgetincome = (TextView) findViewById(R.id.willget_income);
        totalincome = (TextView) findViewById(R.id.total_income);
        mytitle = (MyTitle) findViewById(R.id.mytitle);
        mytitle.setBack(this);
        mytitle.setTitleName("我的收入");
        mytitle.setRightButton("说明", new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(MyIncomeActivity.this, ExplainWebActivity.class);
                intent.putExtra("expalin_type", "4");
                startActivity(intent);
            }
        });
        incomedatail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(MyIncomeActivity.this, ClassIncomeDetailActivity.class);
                // The amount is sent as a String under cantakeMoney here, but as a double under
                // income for the withdraw screen, so each target must read the matching type.
                intent.putExtra("cantakeMoney", "" + money);
                startActivity(intent);
            }
        });

        getIncomebt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Only amounts below 800 are refused. For example, 799.99 shows the toast, while
                // exactly 800.0 opens WithDrawActivity.
                if (money < 800) {
                    ToastUtils.showShort("结算金额必须大于800元");
                } else {
                    Intent intent = new Intent(MyIncomeActivity.this, WithDrawActivity.class);
                    intent.putExtra("income", money);
                    startActivity(intent);
                }
            }
        });
    }


}
