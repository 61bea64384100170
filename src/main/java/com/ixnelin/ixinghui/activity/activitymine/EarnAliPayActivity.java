/*
 * Withdraws a reward balance to an Alipay account after SMS verification. onCreate reads the
 * "XingHuiBiRewardsId" and "money" extras. request() then fetches the account, amount, phone and
 * real name and fills the form. The code button asks for an SMS code for the fetched phone, stores
 * the returned codeId and starts a 120-second countdown: a Timer thread counts down and a Handler
 * updates the button. The confirm button checks the amount and fields, then submits
 * insertClearingForShareRewards with the code and codeId and opens WithDrawSucceseActivity on
 * success. isEableClick blocks a second submit while one is pending.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.WithdrawaResponse;
import com.ixnelin.ixinghui.response.login_response.CodeResponse;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

public class EarnAliPayActivity extends BaseActivity {
    private MyTitle title;
    private TextView earnalimoney;
    private TextView withdrawsure;
    private LinearLayout activityearnali;
    private TextView getcodebt;
    private EditText withdrawcode;
    private TextView withdrawphone;
    private EditText withdrawusername;
    private EditText withdrawaliname;
    /**
     * Background resource ids for the code button; -1 means not set, and the handler then leaves
     * that background alone.
     */
    private int normal_three = -1;
    private int focus_three = -1;
    private int press = -1;
    private int normal = -1;
    private String moneyRewardsId, alipay, money, realName, clearingLog, phoneNo;
    String Currentmoney;
    /**
     * False while a submit is pending or after it succeeds; reset to true on error or when the
     * amount check fails.
     */
    private boolean isEableClick = true;
    /**
     * Sent with the submit; stays "0" until a code response supplies the server's id.
     */
    private String codeId = "0";
    /**
     * Phone number used for the SMS request. It is null until request() answers, so the code
     * button does nothing before then.
     */
    String tel;
    private static final int RESET = 1;

    private MyTask task;
    private Timer timer = new Timer();
    private static final int START = 2;
    /**
     * Seconds left, decremented on the Timer thread and read by the handler for the label.
     */
    private int countDown = 120; // 设置默认是120
    private int MaxCount = 120;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_ali);
        title = (MyTitle) findViewById(R.id.title);
        earnalimoney = (TextView) findViewById(R.id.earn_ali_money);
        withdrawsure = (TextView) findViewById(R.id.withdraw_sure);
        activityearnali = (LinearLayout) findViewById(R.id.activity_earn_ali);
        getcodebt = (TextView) findViewById(R.id.getcode_bt);
        withdrawcode = (EditText) findViewById(R.id.withdraw_code);
        withdrawphone = (TextView) findViewById(R.id.withdraw_phone);
        withdrawusername = (EditText) findViewById(R.id.withdraw_username);
        withdrawaliname = (EditText) findViewById(R.id.withdraw_aliname);
        moneyRewardsId = getIntent().getStringExtra("XingHuiBiRewardsId");
        Currentmoney = getIntent().getStringExtra("money");
        title.setBack(this);
        title.setTitleName("支付宝提现");
        request();
        initListener();
    }


    private void request() {
        // The amount passed in by the caller is sent to the server, and the response supplies the
        // withdrawable money shown and checked here.
        DayClassesRequest.getInstance().getWithdrawals(Currentmoney, new MDBaseResponseCallBack<WithdrawaResponse>() {
            @Override
            public void onError(Exception e) {
                ToastUtils.showShort("获取提现信息失败");
            }

            @Override
            public void onResponse(WithdrawaResponse response) {
                alipay = response.getAlipay();
                money = response.getMoney() + "";
                tel = response.getPhoneNo();
                phoneNo = response.getPhoneNo();
                realName = response.getRealName();
                inittDatas();
            }
        });
    }

    private void inittDatas() {
        // Values returned by the server fill the fields. Removing the account field's background
        // when it is filled makes the field look fixed instead of editable.
        if (!TextUtils.isEmpty(alipay)) {
            withdrawaliname.setText(alipay);
            withdrawaliname.setBackground(null);
        }
        if (!TextUtils.isEmpty(realName)) {
            withdrawusername.setText(realName);
        }
        // Masks the phone: the first three and last three characters are kept and eight asterisks
        // go between them, so an 11-digit number shows its characters 0–2 and 8–10.
        withdrawphone.setText(phoneNo.substring(0, 3) + "********" + phoneNo.substring(phoneNo.length() - 3, phoneNo.length()));
        earnalimoney.setText("￥" + money);
    }

    private void initListener() {
        getcodebt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCodeRequest();
            }
        });

        withdrawsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Local copies shadow the fields: the server's value wins, and the typed text is
                // used only when the server sent none.
                String alipay = EarnAliPayActivity.this.alipay;
                if (TextUtils.isEmpty(alipay)) {
                    alipay = withdrawaliname.getText().toString();
                }
                // money comes from request(); until that response arrives it is null and treated
                // as zero.
                if (TextUtils.isEmpty(money) || Double.parseDouble(money) <= 0) {
                    ToastUtils.showShort("可提现金额不能为零");
                    isEableClick = true;
                } else {
                    String realName = EarnAliPayActivity.this.realName;
                    if (TextUtils.isEmpty(realName)) {
                        realName = withdrawusername.getText().toString();
                    }
                    String code = withdrawcode.getText().toString();
                    if (alipay != null && !TextUtils.isEmpty(alipay)) {
                        if (realName != null && !TextUtils.isEmpty(realName)) {
                            if (code != null && !TextUtils.isEmpty(code)) {
                                // The flag is cleared before the call, so repeated taps during the
                                // request send nothing more. Error restores it, and success leaves
                                // it false and finishes the screen.
                                if (isEableClick) {
                                    isEableClick = false;
                                    MineRequest.getInstance()
                                            .insertClearingForShareRewards(moneyRewardsId, alipay, realName, "1", code, codeId, new MDBaseResponseCallBack<BaseResponse>() {
                                                @Override
                                                public void onError(Exception e) {
                                                    isEableClick = true;
                                                }

                                                @Override
                                                public void onResponse(BaseResponse response) {
                                                    isEableClick = false;
                                                    Intent intent = new Intent(EarnAliPayActivity.this, WithDrawSucceseActivity.class);
                                                    intent.putExtra("type", "0");
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            });
                                }
                            } else {
                                ToastUtils.showShort("验证码不能为空");
                            }
                        } else {
                            ToastUtils.showShort("姓名不能为空");
                        }
                    } else {
                        ToastUtils.showShort("支付宝账号不能为空");
                    }
                }
            }
        });

    }

    private void getCodeRequest() {
        // The request is sent only for a number matching isMobile; an unloaded or malformed number
        // is ignored silently.
        if (tel != null && isMobile(tel)) {
            LoginRequest.getInstance().code(tel, new MDBaseResponseCallBack<CodeResponse>() {
                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onResponse(CodeResponse response) {
                    codeId = response.getCodeId();
                    // A running timer is cancelled before a new one starts, so a second code
                    // request restarts the countdown at 120 instead of running two tasks.
                    if (timer != null) {
                        timer.cancel();
                    }
                    countDown = MaxCount;
                    timer = new Timer();
                    task = new MyTask();
                    // First tick runs at once, then one every 1000 ms.
                    timer.schedule(task, 0, 1000);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is read into a local because MyTask can set the field to null on its own
        // thread. Pending handler messages are removed so no button update runs after destroy.
        Timer t = timer;
        if (t != null) {
            t.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    private boolean isMobile(String tel) {
        Pattern p = Pattern
                .compile("^[1][3-9][0-9]{9}$"); // 验证手机号
        Matcher m = p.matcher(tel);
        return m.matches();
    }

    /**
     * Runs on the Timer's background thread and reaches the UI only through handler messages.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            // From 120 the ticks show 119 down to 0; the 121st tick takes it to -1. That tick
            // cancels the timer, sends RESET and restores 120 for the next request.
            countDown--;
            handler.sendEmptyMessage(START);
            if (countDown < 0) { // 重置计时器 可以重新发送了
                timer.cancel(); // 取消当前计时器 并释放资源
                timer.purge(); // 清除队列中已取消的任务
                // Nulling the field is why getCodeRequest and onDestroy check timer for null
                // before cancelling it.
                timer = null; // 释放空间
                handler.sendEmptyMessage(RESET);
                countDown = MaxCount;
            }
        }
    }

    /**
     * Created along with the activity, so it handles the timer's messages on the main thread,
     * where the button can be changed.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // RESET makes the button selectable-looking again and restores its label. A set
                // normal_three is applied after normal, so it wins when both are set.
                case RESET:
                    getcodebt.setSelected(false);
                    if (normal != -1) {
                        getcodebt.setBackgroundResource(normal);
                    }
                    if (normal_three != -1) {
                        getcodebt.setBackgroundResource(normal_three);
                    }
                    getcodebt.setText("获取验证码");
                    break;
                case START:
                    // START marks the button selected and shows the remaining seconds; a set
                    // press_three likewise overrides press.
                    getcodebt.setSelected(true);
                    if (press != -1) {
                        getcodebt.setBackgroundResource(press);
                    }
                    if (press_three != -1) {
                        getcodebt.setBackgroundResource(press_three);
                    }
                    getcodebt.setText(countDown + "s");
                    break;
                default:
            }
        }
    };
    private int press_three = -1;
}
