/*
 * Shows the user's balance and lets them top it up with one of six fixed amounts through Alipay or
 * WeChat Pay. Each onResume calls request(), which loads the balance into yuE and tv_money and the
 * earnings figure into EarnMoney. Tapping an amount view sets money and opens a BottomDialog.
 * Either option asks the server for an order through increaseBalance, stores the returned payload
 * in zfbPay or wxPay, then calls pay(), which hands it to the matching SDK. The Alipay call runs
 * on a worker thread and sends its result back through mHandler, which shows a status toast.
 */
package com.ixnelin.ixinghui.activity.activitydayclasses;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.play.PayResult;
import com.ixnelin.ixinghui.bean.WXPay;
import com.ixnelin.ixinghui.bean.ZFBPay;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetBalanceResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.IncreaseBalanceResponse;
import com.ixnelin.ixinghui.utils.StatusBarUtils;
import com.ixnelin.ixinghui.view.BottomDialog;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class MoneyActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_money,tv_left1,tv_right1,tv_left2,tv_right2,tv_left3,tv_right3,details;
    private ImageView back,redomptioncode;
    /**
     * Amount set by the most recently tapped amount view in onClick; the dialog callbacks read it
     * later when they call increaseBalance, so it holds whatever was tapped last.
     */
    private int money;
    /**
     * Pay-type codes sent to increaseBalance; pay(int) tests the literals 1 and 2, which match
     * these values.
     */
    private static final int PAY_ZHIFUBAO = 1;
    private static final int PAY_WX = 2;
    private WXPay wxPay;
    /**
     * Latest balance from getBalance; it is stored even when the activity is finishing.
     */
    private double yuE;
    private IWXAPI api;
    private ZFBPay zfbPay;
    //实现支付宝支付功能的开始
    public static String PARTNER = "";
    public static String SELLER = "";
    public static String RSA_PRIVATE = "";
    public static final String RSA_PUBLIC = "";
    /**
     * The what-code for Alipay result messages; it shares the value 1 with PAY_ZHIFUBAO, but the
     * two are used in unrelated places.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Earnings from the latest getBalance response; it stays 0 until the first response arrives,
     * so the transfer listener only shows its toast until then.
     */
    private double EarnMoney;

    private View.OnClickListener turnInMoneyListener =new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Moves the whole EarnMoney amount with type code 5, then re-fetches through request()
            // so tv_money and EarnMoney refresh; for example, 12.5 leads to increaseBalance(12.5,
            // 5, ...).
            if (EarnMoney>0) {
                DayClassesRequest.getInstance().increaseBalance(EarnMoney, 5, new MDBaseResponseCallBack<IncreaseBalanceResponse>() {
                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onResponse(IncreaseBalanceResponse response) {
                        request();
                    }
                });
            }else {
                Toast.makeText(MoneyActivity.this,"转入金额必须大于零",Toast.LENGTH_SHORT).show();

            }
        }
    };
    private View.OnClickListener detailsListener =new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(MoneyActivity.this,MoneyDetailActivity.class));

        }
    };
    /**
     * The handler is built as a field on the thread that creates the activity, the main thread, so
     * handleMessage and its toasts run there even though the Alipay result comes from a worker
     * thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SDK_PAY_FLAG: {
                    // PayResult parses the raw string from PayTask.pay; only resultStatus decides
                    // which toast is shown.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(MoneyActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 判断resultStatus 为“8000”则代表支付结果还在等待确认
                        Toast.makeText(MoneyActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(MoneyActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
            }
        }

    };
    //实现支付宝支付功能的结束
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);

        if (Build.VERSION.SDK_INT < 23) {
            StatusBarUtils.setStatusBarColor(MoneyActivity.this,R.color.contents_text);
        }
        findViewById(R.id.activity_money).setBackgroundColor(getResources().getColor(R.color.c4));
        // init must run before onResume, because request()'s callback writes to tv_money.
        init();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetching on every resume refreshes the balance after returning from a payment app,
        // CodeActivity or MoneyDetailActivity.
        request();
    }
    private void init(){
        // Created once here; pay_wx registers the app again before each request it sends.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        tv_money = ((TextView) this.findViewById(R.id.tv_money));
        tv_left1 = ((TextView) this.findViewById(R.id.tv_left1));
        tv_right1 = ((TextView) this.findViewById(R.id.tv_right1));
        tv_left2  = ((TextView) this.findViewById(R.id.tv_left2));
        tv_right2 = ((TextView) this.findViewById(R.id.tv_right2));
        tv_left3  = ((TextView) this.findViewById(R.id.tv_left3));
        tv_right3 = ((TextView) this.findViewById(R.id.tv_right3));
        back = ((ImageView) this.findViewById(R.id.back));
        details=((TextView) this.findViewById(R.id.details));
        redomptioncode=((ImageView) this.findViewById(R.id.redomptioncode));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoneyActivity.this.finish();
            }
        });
        redomptioncode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MoneyActivity.this,CodeActivity.class));

            }
        });

        details.setOnClickListener(detailsListener);
        // All six amount views share this activity's onClick, where the view id selects the
        // amount.
        tv_left1.setOnClickListener(this);
        tv_right1.setOnClickListener(this);
        tv_left2.setOnClickListener(this);
        tv_right2.setOnClickListener(this);
        tv_left3.setOnClickListener(this);
        tv_right3.setOnClickListener(this);


    }

    private void request(){
        DayClassesRequest.getInstance().getBalance(new MDBaseResponseCallBack<GetBalanceResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(GetBalanceResponse response) {
                yuE=response.getBalance();
                // The UI fields are skipped when the activity is finishing, but yuE has already
                // been updated by then.
                if (!MoneyActivity.this.isFinishing()) {
                    EarnMoney=response.getEarning();
                    // Concatenating the double gives its default string form, so a balance of 100
                    // shows as "100.0".
                    tv_money.setText(yuE+"");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_left1:
                money = 6;
                break;
            case R.id.tv_right1:
                money = 36;
                break;
            case R.id.tv_left2:
                money = 68;
                break;
            case R.id.tv_right2:
                money = 108;
                break;
            case R.id.tv_left3:
                money = 208;
                break;
            case R.id.tv_right3:
                money = 298;
                break;
        }
        // A new dialog is built on each tap; each option requests an order for the current money
        // with its own pay-type code.
        final BottomDialog dialog = new BottomDialog(this, com.ixnelin.ixinghui.R.style.add_dialog);
        dialog.setIOnClickListener(new BottomDialog.IOnClickListener() {
            @Override
            public void onZFBClickListener() {
                DayClassesRequest.getInstance().increaseBalance(money, PAY_ZHIFUBAO, new MDBaseResponseCallBack<IncreaseBalanceResponse>() {
                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onResponse(IncreaseBalanceResponse response) {
                        // Stored in the field before pay(1), because pay_zhifubao reads zfbPay
                        // rather than taking a parameter.
                        zfbPay = response.getZfb();
                        pay(1);
                    }
                });
            }

            @Override
            public void onWXClickListener() {
                DayClassesRequest.getInstance().increaseBalance(money, PAY_WX, new MDBaseResponseCallBack<IncreaseBalanceResponse>() {
                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onResponse(IncreaseBalanceResponse response) {
                        // Stored before pay(2), which passes wxPay on to pay_wx.
                        wxPay = response.getWx();
                        pay(2);
                    }
                });
            }
        });
        dialog.show();

    }

    /**
     * A type of 1 starts Alipay, 2 starts WeChat Pay, and any other value does nothing.
     */
    private void pay(int type) {
        if (type == 1) {
            pay_zhifubao();
        } else if (type == 2) {
            pay_wx(wxPay);
        }
    }

    private void pay_wx(WXPay wxPayEntity) {
        // The toast shows even when wxPayEntity is null, in which case no request is sent.
        Toast.makeText(MoneyActivity.this, "获取订单中...", Toast.LENGTH_SHORT).show();
        if (wxPayEntity != null) {
            PayReq req = new PayReq();
            req.appId = wxPayEntity.getAppid();//   微信appid
            req.partnerId =wxPayEntity.getPartnerId();//   商户号
            req.prepayId = wxPayEntity.getPrepayId();//   预支付交易会话ID
            req.nonceStr =wxPayEntity.getNonceStr();//   随机字符串
            req.timeStamp = wxPayEntity.getTimeStamp();//  时间戳
            req.packageValue =wxPayEntity.getPackageX();//   扩展字段
            req.sign =wxPayEntity.getSign();//签名
            req.extData = "app data"; // optional
            api.registerApp("WX_APP_ID_PLACEHOLDER");
            // Hands the signed order to the WeChat app; this method returns without waiting for a
            // payment result.
            api.sendReq(req);
        }
    }

    private void pay_zhifubao() {

        // The server-signed order string is passed to PayTask unchanged.
        final String payInfo = zfbPay.getSignedString();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the user finishes in the Alipay flow, which is why it
                // runs on its own thread instead of the main thread.
                PayTask alipay = new PayTask(MoneyActivity.this);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Posts the raw result string to mHandler under SDK_PAY_FLAG, so it is parsed and
                // shown on the main thread.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
