/*
 * Binds a phone number to the current account and then moves the app onto a fresh login. The user
 * requests a verification code, and a 60-second countdown then gates the resend button. Both text
 * watchers enable commit only once both fields are long enough. Commit starts a callback chain:
 * bindPhoneNum, then switchToC fetches a new LoginResponse, then exitB logs the old session out
 * and clears stored state, then setLogin stores the new user and opens MainActivity. Each step
 * starts only from the previous step's success callback, so a failure anywhere ends the chain at
 * that point.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.hyphenate.easeui.controller.UserHelper;
import com.umeng.message.UmengRegistrar;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ActivityManager;
import com.ixnelin.ixinghui.enterprisemode.events.CloseActivityEvent;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.login_response.CodeResponse;
import com.ixnelin.ixinghui.response.login_response.LoginResponse;
import com.ixnelin.ixinghui.response.login_response.QYBindPhoneNumResponse;
import com.ixnelin.ixinghui.utils.GetUrl;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

public class SwitchToCBindPhoneNumActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.phoneNumEd)
    EditText phoneNumEd;
    @InjectView(R.id.codeNumEd)
    EditText codeNumEd;
    @InjectView(R.id.commit)
    TextView commit;
    @InjectView(R.id.school_intro_tv)
    TextView schoolIntroTv;
    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.re_get_code)
    TextView reGetCode;

    /**
     * Kept so onDestroy can cancel the running countdown.
     */
    private CountDownTimer timer;
    /**
     * Holds "0" until a code request succeeds; bindPhoneNum sends whatever value it has at that
     * moment.
     */
    private String codeId = "0";

    /**
     * Re-checks commit on every phone edit, reading the code field's current text. Commit is
     * enabled only with at least 11 phone characters and 6 code characters, so 11 digits with a
     * 5-character code keep it disabled.
     */
    TextWatcher phoneNumWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String code = codeNumEd.getText().toString();
            if (charSequence.length() >= 11 && code.length() >= 6) {
                commit.setEnabled(true);
                commit.setBackgroundResource(R.drawable.shape_react_yellow);
            } else {
                commit.setEnabled(false);
                commit.setBackgroundResource(R.drawable.shape_react_yellow_no_click);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * The same rule checked from the code field's side, reading the phone field's current text.
     */
    TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String phoneNum = phoneNumEd.getText().toString();
            if (charSequence.length() >= 6 && phoneNum.length() >= 11) {
                commit.setEnabled(true);
                commit.setBackgroundResource(R.drawable.shape_react_yellow);
            } else {
                commit.setEnabled(false);
                commit.setBackgroundResource(R.drawable.shape_react_yellow_no_click);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    /**
     * Launches with no extras; the screen needs nothing from the caller.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SwitchToCBindPhoneNumActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switchtoc_bindphonenum);
        // Must follow setContentView so the ids exist; init relies on the injected fields.
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        myTitle.setTitleName("绑定手机号");
        myTitle.setBack(this);

        phoneNumEd.addTextChangedListener(phoneNumWatcher);
        codeNumEd.addTextChangedListener(codeWatcher);
        reGetCode.setOnClickListener(this);
        commit.setOnClickListener(this);
    }

    /**
     * 获取验证码请求
     */
    private void getPhoneCode() {
        String phoneString = phoneNumEd.getText().toString();
        // Empty input and input shorter than 11 characters are rejected locally; anything 11 or
        // longer is sent as typed.
        if (TextUtils.isEmpty(phoneString)) {
            ToastUtils.showShort("手机号码不能为空");
        } else {
            if (phoneString.length() < 11) {
                ToastUtils.showShort("请填写正确的手机号码");
            } else {
                // Disabled while the request is in flight so repeated taps can't send duplicates.
                // Both callbacks re-enable it, and on success the countdown keeps disabling it on
                // each tick.
                reGetCode.setEnabled(false);
                LoginRequest.getInstance().code(phoneString, new MDBaseResponseCallBack<CodeResponse>() {
                    @Override
                    public void onError(Exception e) {
                        reGetCode.setEnabled(true);
                    }

                    @Override
                    public void onResponse(CodeResponse response) {
                        reGetCode.setEnabled(true);
                        ToastUtils.showShort("获取验证码成功");
                        initCountDownTimer();
                        codeId = response.getCodeId();
                    }
                });
            }
        }
    }

    private void initCountDownTimer() {
        // Runs 60 s in 1 s steps and shows whole seconds left, so 59500 ms remaining displays
        // "59s". onFinish restores the normal look and text and re-enables resending.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                reGetCode.setEnabled(false);
                reGetCode.setTextColor(getResources().getColor(R.color.c9a));
                reGetCode.setBackgroundResource(R.drawable.code_select_bg);
                reGetCode.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                reGetCode.setText("再次发送");
                reGetCode.setTextColor(getResources().getColor(R.color.maintextcolor));
                reGetCode.setBackgroundResource(R.drawable.code_normal_bg);
                reGetCode.setEnabled(true);
            }
        }.start();
    }

    /**
     * 绑定手机
     */
    private void bindPhoneNum () {
        String phoneString = phoneNumEd.getText().toString();
        String code = codeNumEd.getText().toString();
        // Sends the phone number, the entered code and codeId from the latest successful code
        // request; only success moves on to switchToC.
        LoginRequest.getInstance().bindingCompanyPhone(phoneString, code, codeId, new MDBaseResponseCallBack<QYBindPhoneNumResponse>() {
            @Override
            public void onError(Exception e) {
                ToastUtils.showShort("绑定失败，请重试~");

            }

            @Override
            public void onResponse(QYBindPhoneNumResponse response) {
                ToastUtils.showShort("绑定成功~");
                switchToC();
            }
        });
    }

    /**
     * 切换到个人消费者
     */
    private void switchToC () {
        // The Umeng registration id is passed as the device argument of the new login request.
        String device = UmengRegistrar.getRegistrationId(MyApp.getContext());
        LoginRequest.getInstance().switchToCLogin(device, new MDBaseResponseCallBack<LoginResponse>() {
            @Override
            public void onError(Exception e) {
                ToastUtils.showShort("切换到个人端失败，请重试~");
            }

            @Override
            public void onResponse(LoginResponse response) {
                // The chain continues only if the response carries a user, which setLogin later
                // dereferences; otherwise nothing further happens.
                if (response.getUser() != null)
                    exitB(response);
            }
        });
    }

    /**
     * 退出B端
     */

    private void exitB(final LoginResponse loginResponse) {
        // Reset before the logout request, so it changes even if logout fails.
        MyApp.jumpDetail = "0";
        MineRequest.getInstance().logout("", new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                Toast.makeText(SwitchToCBindPhoneNumActivity.this, "退出登录失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(BaseResponse response) {
                // The old login flags, stored data, userInfo preferences and tracked activities
                // are cleared before setLogin runs. setLogin's writes through MySharedpreferences
                // therefore land after the clearing and are not wiped by it.
                MySharedpreferences.putOtherBoolean("isLogin", false);
                MySharedpreferences.putOtherBoolean("isQYLogin", false);
                MySharedpreferences.clearData();

                //清除本地保存的用户信息
                SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                sp.edit().clear().commit();
                ActivityManager.getInstance().clearAll();
                //退出登录清空别名
                JPushInterface.setAliasAndTags(MyApp.context, "", new HashSet<String>(), new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {

                    }
                });

                //设置登录
                setLogin(loginResponse);
                // Runs after setLogin has started MainActivity, then posts CloseActivityEvent on
                // the default EventBus.
                finish();
                EventBus.getDefault().post(new CloseActivityEvent());
            }
        });
    }

    /**
     * 设置登录
     */
    private void setLogin(LoginResponse response) {
        // A null response skips everything, including the MainActivity launch. The user id and
        // token go to both UserHelper and MySharedpreferences, and the push alias becomes "C" plus
        // the user id, so user 42 gives "C42".
        if (response != null) {
            UserHelper.getHelper().setUserId(response.getUser().getUserId());
            UserHelper.getHelper().setPhoneNo(response.getUser().getPhoneNo());
            UserHelper.getHelper().setToken(response.getToken());
            MySharedpreferences.putString("userId", response.getUser().getUserId());
            MySharedpreferences.putString("token", response.getToken());
            UserHelper.getHelper().setLogin(true);
            MySharedpreferences.putOtherBoolean("isLogin", true);

            JPushInterface.setAliasAndTags(MyApp.context, "C" + response.getUser().getUserId(), GetUrl.getJPushSetTags(), new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {

                }
            });

            Intent intent = new Intent(SwitchToCBindPhoneNumActivity.this, MainActivity.class);
            startActivity(intent);
        }
    }

    private void cancleTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so its ticks no longer update reGetCode once the screen is
        // destroyed.
        cancleTimer();
    }

    @Override
    public void onClick(View view) {
        // commit starts the bind chain and re_get_code requests a code; other ids are ignored.
        switch (view.getId()) {
            case R.id.commit:
                bindPhoneNum();
                break;

            case R.id.re_get_code:
                getPhoneCode();
                break;

            default:
                break;
        }
    }
}
