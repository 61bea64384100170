/*
 * Collects the Alipay account, real name and SMS verification code for a commission withdrawal,
 * then passes them to WithDrawMakeSureActivity for confirmation. In onCreate the code button is
 * attached to the phone field with `codebtListener`, whose success callback stores `codeId`.
 * `request()` asks DayClassesRequest for withdrawal info and fills `phoneNo` and the phone field.
 * The amount arrives as a string extra, is shown, and is forwarded unchanged. `codeId` and
 * `phoneNo` stay null until their callbacks succeed, and are forwarded as they are.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ExplainWebActivity;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.response.dayclassesresponse.WithdrawaResponse;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.VervifyCodeButton;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

/**
 * 提现
 */
public class CommissionWithdrawActivity extends BaseActivity {

    /**
     * 下一步
     */
    private TextView withdrawsure;
    private TextView withdrawmoney;
    private EditText withdrawcode;
    /**
     * 获取验证码
     */
    private VervifyCodeButton getcodebt;
    private EditText withdrawphone;
    /**
     * 请输入你的支付宝姓名
     */
    private EditText withdrawusername;
    /**
     * 请输入你的支付宝帐号
     */
    private EditText withdrawaliname;
    private TextView useralipayname;
    private LinearLayout activitycommissionwithdraw;
    private MyTitle title;
    /**
     * String extra from the launching intent. It is sent to getWithdrawals and forwarded to the
     * confirm screen without conversion.
     */
    private String cantakeMoney;
    /**
     * Set only by `codebtListener.onSuccess`. It is null if no code request has succeeded yet.
     */
    private String codeId;
    private LinearLayout withdraw;
    /**
     * Taken from the withdrawal-info response. The forwarded phone number is this server value,
     * not the text the user may have edited in the phone field.
     */
    private String phoneNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission_withdraw);
        activitycommissionwithdraw = ((LinearLayout) findViewById(R.id.activity_commission_withdraw));
        withdrawsure = ((TextView) findViewById(R.id.withdraw_sure));
        withdrawmoney = ((TextView) findViewById(R.id.withdraw_money));
        getcodebt = ((VervifyCodeButton) findViewById(R.id.getcode_bt));
        withdrawcode = ((EditText) findViewById(R.id.withdraw_code));
        withdrawphone = ((EditText) findViewById(R.id.withdraw_phone));
        withdrawusername = ((EditText) findViewById(R.id.withdraw_username));
        withdrawaliname = ((EditText) findViewById(R.id.withdraw_aliname));
        useralipayname = ((TextView) findViewById(R.id.user_alipayname));

        title = ((MyTitle) findViewById(R.id.title));
        withdraw = ((LinearLayout) findViewById(R.id.withdraw));

        setViewBackgroundColor(activitycommissionwithdraw);
        // `codebtListener` is a field initializer, so it is already assigned when onCreate runs.
        getcodebt.getVertifyCode(withdrawphone, codebtListener);
        getcodebt.setBack(R.drawable.shape_react_yellow_b, R.drawable.shape_react_yellow_b, R.drawable.shape_react_yellow_b);
        cantakeMoney = getIntent().getStringExtra("cantakeMoney");
        withdrawmoney.setText("" + cantakeMoney);
        title.setBack(this);
        title.setTitleName("提现");
        withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommissionWithdrawActivity.this, ExplainWebActivity.class);
                intent.putExtra("expalin_type", "9");
                // Opens ExplainWebActivity with explain type "9" and a fixed
                // withdrawal-instructions page.
                intent.putExtra("intenturl", "http://api.app.example/share/instructions/WithdrawalInstructions.html?tdsourcetag=s_pctim_aiomsg");
                startActivity(intent);
            }
        });
        withdrawsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run top to bottom, and only the first failing one shows a toast: account,
                // then name, then the code's digits-only rule, then the code's emptiness.
                if (TextUtils.isEmpty(withdrawaliname.getText().toString())) {
                    ToastUtils.showShort("支付宝账号不能为空");
                } else if (TextUtils.isEmpty(withdrawusername.getText().toString())) {
                    ToastUtils.showShort("姓名不能为空");
                } else if (!MathUtil.shuzi(withdrawcode.getText().toString())) {
                    ToastUtils.showShort("验证码必须为纯数字");
                } else if (TextUtils.isEmpty(withdrawcode.getText().toString())) {
                    ToastUtils.showShort("验证码不能为空");
                } else {
                    Intent intent = new Intent(CommissionWithdrawActivity.this, WithDrawMakeSureActivity.class);
                    intent.putExtra("alipay", withdrawaliname.getText().toString());
                    intent.putExtra("realName", withdrawusername.getText().toString());
                    intent.putExtra("cantakeMoney", cantakeMoney);
                    intent.putExtra("code", withdrawcode.getText().toString());
                    intent.putExtra("codeId", codeId);
                    intent.putExtra("phoneNo", phoneNo);
                    // This screen always sends `whiletype` 1 to the confirm screen.
                    intent.putExtra("whiletype", 1);
                    startActivity(intent);
                }

            }
        });
        request();

    }

    private void request() {
        // Sends the amount string to the server. The response is used only for the phone number,
        // and a failure shows a toast and leaves `phoneNo` null.
        DayClassesRequest.getInstance().getWithdrawals(cantakeMoney, new MDBaseResponseCallBack<WithdrawaResponse>() {
            @Override
            public void onError(Exception e) {
                ToastUtils.showShort("获取提现信息失败");

            }

            @Override
            public void onResponse(WithdrawaResponse response) {
                phoneNo = response.getPhoneNo() + "";
                withdrawphone.setText(response.getPhoneNo() + "");
            }
        });
    }

    //获取验证码的监听
    private VervifyCodeButton.VertifyListener codebtListener = new VervifyCodeButton.VertifyListener() {
        @Override
        public void onPrepare() {
        }

        @Override
        public void onSuccess(String codeid) {
            codeId = codeid;
        }

        @Override
        public void onError() {
        }
    };
}
