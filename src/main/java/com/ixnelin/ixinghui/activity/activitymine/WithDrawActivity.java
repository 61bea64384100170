/*
 * Collects the details for a withdrawal and passes them to WithDrawMakeSureActivity as intent
 * extras. onCreate reads the income and clearingLog extras and binds the views, then calls
 * request(), whose response fills alipay, money, tel, phoneNo and realName for inittDatas to
 * display. The code button sends a verification-code request to tel, stores the returned codeId
 * and starts a one-second Timer. That timer's MyTask posts START and RESET messages to handler,
 * which updates the button on the main thread. onDestroy cancels the timer and drops queued
 * messages.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ExplainWebActivity;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.response.dayclassesresponse.WithdrawaResponse;
import com.ixnelin.ixinghui.response.login_response.CodeResponse;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

public class WithDrawActivity extends BaseActivity {

    /**
     * Message codes MyTask posts to handler: START redraws the remaining seconds, RESET restores
     * the button after the countdown ends.
     */
    private static final int RESET = 1;
    private static final int START = 2;
    private TextView withdrawmoneyb;
    private TextView getcodebt;
    TextView user_alipayname;
    private TextView withdrawmoneya;
    private EditText withdrawcode;
    private TextView withdrawsure;
    private TextView withdrawphone;
    private LinearLayout activitywithdraw;
    private MyTitle title;
    private EditText withdrawusername;
    private EditText withdrawaliname;
    /**
     * Invoice type chosen with the two image buttons: 0 until one is tapped, 1 for the company
     * image, 2 for the person image; confirm refuses 0.
     */
    private int type = 0;
    private ImageView withdrawpersonimg, withdrawcompanyimg;
    private LinearLayout withdrawpaymentexplain;
    private double income;
    /**
     * Withdrawable amount from the server response; it stays null until request() answers, and
     * confirm rejects null or any value at or below zero.
     */
    private Double money;
    private String alipay;
    private String realName;
    private String phoneNo;
    private String clearingLog;
    /**
     * Guards the confirm button so one tap launches the next screen once.
     */
    private boolean isEableClick = true;
    /**
     * Id returned by the code request, forwarded with the typed code; it keeps "0" when no code
     * request has succeeded.
     */
    private String codeId = "0";
    /**
     * Seconds shown on the code button; MyTask lowers it once per tick and puts it back to
     * MaxCount when it drops below zero.
     */
    private int countDown = 120;
    private int MaxCount = 120;
    private Timer timer;
    private MyTask task;
    /**
     * Number the verification code is sent to, copied from the withdrawal response; getCodeRequest
     * does nothing while it is null.
     */
    String tel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw);
        initView();
        request();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown and removes queued START/RESET messages so handler does not update
        // views after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    private void request() {
        // Sends income as text, e.g. 12.5 becomes "12.5" and a missing extra gives "0.0"; errors
        // are ignored, so money stays null and confirm stays blocked.
        DayClassesRequest.getInstance().getWithdrawals(income + "", new MDBaseResponseCallBack<WithdrawaResponse>() {


            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(WithdrawaResponse response) {
                alipay = response.getAlipay();
                money = response.getMoney();
                tel = response.getPhoneNo();
                phoneNo = response.getPhoneNo();
                realName = response.getRealName();
                inittDatas();
            }
        });
    }

    private void inittDatas() {
        // Server-supplied account and name are shown with the edit background removed; an empty
        // value leaves the field blank with its normal background for typing.
        if (!TextUtils.isEmpty(alipay)) {
            withdrawaliname.setText(alipay);
            withdrawaliname.setBackground(null);
        }
        if (!TextUtils.isEmpty(realName)) {
            withdrawusername.setText(realName);
            withdrawusername.setBackground(null);
        }
        withdrawphone.setText("" + phoneNo);
        withdrawmoneya.setText("" + income);
        withdrawmoneyb.setText("￥" + income);


    }

    private void initView() {
        // Falls back to 0 when the launching intent has no income extra.
        income = getIntent().getDoubleExtra("income", 0);
        clearingLog = getIntent().getStringExtra("clearingLog");
        title = (MyTitle) findViewById(R.id.title);
        activitywithdraw = (LinearLayout) findViewById(R.id.activity_with_draw);
        withdrawsure = (TextView) findViewById(R.id.withdraw_sure);
        withdrawmoneyb = (TextView) findViewById(R.id.withdraw_money_b);
        withdrawmoneya = (TextView) findViewById(R.id.withdraw_money_a);
        user_alipayname = (TextView) findViewById(R.id.user_alipayname);
        getcodebt = (TextView) findViewById(R.id.getcode_bt);
        withdrawcode = (EditText) findViewById(R.id.withdraw_code);
        withdrawphone = (TextView) findViewById(R.id.withdraw_phone);
        withdrawusername = (EditText) findViewById(R.id.withdraw_username);
        withdrawaliname = (EditText) findViewById(R.id.withdraw_aliname);
        withdrawpersonimg = (ImageView) findViewById(R.id.withdraw_person_img);
        withdrawcompanyimg = (ImageView) findViewById(R.id.withdraw_company_img);
        withdrawpaymentexplain = (LinearLayout) findViewById(R.id.withdraw_payment_explain);
        title.setTitleName("提现");
        title.setBack(this);

        withdrawpaymentexplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(WithDrawActivity.this, ExplainWebActivity.class);
                intent.putExtra("expalin_type", "2");
                startActivity(intent);
            }
        });
        // Company choice: sets type 1, swaps both icons and shows the launch income without the
        // currency sign.
        withdrawcompanyimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user_alipayname.setText("企业用户");
                withdrawcompanyimg.setImageResource(R.drawable.conpany_a);
                type = 1;
                withdrawmoneyb.setText("" + income);
                withdrawpersonimg.setImageResource(R.drawable.person_b);
            }
        });
        // Person choice: sets type 2, swaps both icons and shows the server amount money with the
        // currency sign.
        withdrawpersonimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user_alipayname.setText("支付宝账户");
                withdrawpersonimg.setImageResource(R.drawable.person_a);
                type = 2;
                withdrawmoneyb.setText("￥" + String.valueOf(money));
                withdrawcompanyimg.setImageResource(R.drawable.conpany_b);
            }
        });

        getcodebt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCodeRequest();
            }
        });
        withdrawsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order (account, name, money, code, type); the first failure shows
                // a toast and stops.
                alipay = withdrawaliname.getText().toString();
                realName = withdrawusername.getText().toString();
                if (TextUtils.isEmpty(alipay)) {
                    ToastUtils.showShort("支付宝账号不能为空");
                    return;
                } else if (TextUtils.isEmpty(realName)) {
                    ToastUtils.showShort("姓名不能为空");
                    return;
                }
                String code = withdrawcode.getText().toString();
                if (money == null || money<=0) {
                    ToastUtils.showShort("可提现金额不能为零");
                    return;
                }
                if (code == null || TextUtils.isEmpty(code)) {
                    ToastUtils.showShort("验证码不能为空");
                    return;
                }
                if (type == 0) {
                    ToastUtils.showShort("请选择发票类型");
                    return;
                }
                if (isEableClick) {
                    // Set false while the intent is built and restored right after startActivity,
                    // which returns without waiting for the new screen.
                    isEableClick = false;
                    Intent intent = new Intent(WithDrawActivity.this, WithDrawMakeSureActivity.class);
                    intent.putExtra("type", type + "");
                    intent.putExtra("alipay", withdrawaliname.getText().toString());
                    intent.putExtra("realName", withdrawusername.getText().toString());
                    intent.putExtra("money", money);
                    intent.putExtra("clearingLog", clearingLog);
                    intent.putExtra("code", code);
                    intent.putExtra("codeId", codeId);
                    intent.putExtra("phoneNo", phoneNo);
                    // Type 1 forwards the launch income and type 2 forwards the server amount; the
                    // next screen shows this value as the amount actually paid.
                    if (type == 1) {
                        intent.putExtra("income", income);
                    } else {
                        intent.putExtra("income", money);
                    }
                    startActivity(intent);
                    isEableClick = true;
                }


            }
        });
    }

    /**
     * Runs on the Timer's background thread, so it only changes countDown and posts messages. With
     * schedule(task, 0, 1000) the first tick runs at once and shows 119s. The tick that takes
     * countDown to -1 also cancels and clears the timer, posts RESET and resets countDown to 120.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            countDown--;
            handler.sendEmptyMessage(START);
            if (countDown < 0) {
                timer.cancel();//取消定时器
                timer.purge();
                timer = null;
                handler.sendEmptyMessage(RESET);//发送重置信息
                countDown = MaxCount;
            }
        }

        ;
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and can change the
     * button that the Timer thread cannot touch.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESET:
                    getcodebt.setSelected(false);
                    // Each background id is applied only when it differs from -1, its initial
                    // value. When both ids of a pair are set, the three-variant one is applied
                    // last and wins.
                    if (normal != -1)

                        getcodebt.setBackgroundResource(normal);


                    if (normal_three != -1)

                        getcodebt.setBackgroundResource(normal_three);


                    getcodebt.setText("获取验证码");
                    break;
                case START:
                    getcodebt.setSelected(true);
                    if (press != -1)

                        getcodebt.setBackgroundResource(press);


                    if (press_three != -1)

                        getcodebt.setBackgroundResource(press_three);


                    getcodebt.setText(countDown + "s");
                    break;
            }
        }

        ;
    };
    private int press_three = -1;
    private int normal_three = -1;
    private int focus_three = -1;
    private int press = -1;
    private int normal = -1;

    /**
     * Only a number accepted by isMobile gets a request, and a rejected number gives no feedback.
     * On success the new codeId replaces the old one, any running timer is cancelled and the
     * countdown restarts from MaxCount. A later successful tap therefore restarts the countdown.
     * Errors are ignored.
     */
    private void getCodeRequest() {
        if (isMobile(tel)) {
            LoginRequest.getInstance().code(tel, new MDBaseResponseCallBack<CodeResponse>() {


                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onResponse(CodeResponse response) {
                    codeId = response.getCodeId();
                    if (timer != null) {
                        timer.cancel();
                    }
                    countDown = MaxCount;
                    timer = new Timer();
                    task = new MyTask();
                    timer.schedule(task, 0, 1000);//每过一秒执行一次
                }
            });
        }
    }

    //手机号验证
    private boolean isMobile(String tel) {
        if (tel == null) {
            return false;
        }
        // Accepts exactly 11 digits starting with 1 whose second digit is 3 to 9; a second digit
        // of 2, or 10 or 12 digits, fails.
        Pattern p = Pattern.compile("^[1][3-9][0-9]{9}$");
        Matcher m = p.matcher(tel);
        return m.matches();
    }
}
