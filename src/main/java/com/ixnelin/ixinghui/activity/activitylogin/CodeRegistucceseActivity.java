/*
 * Collects a six-digit verification code for the phone number passed in the PhoneNum extra, either
 * to register a new account or, when the loginMode extra is non-zero, to bind the phone. onCreate
 * finds the views and reads PhoneNum and codeId. initView then wires focus hopping between the six
 * single-digit fields, clipboard pasting, the agreement toggle and the resend button, whose
 * success callback replaces codeId. commitListener checks the agreement flag and joins and checks
 * the digits. It then either calls LoginRequest.registNew and saves the returned session before
 * opening NewFieldActivity, or forwards code, codeId and PhoneNum to
 * EnterpriseLoginBindIdActivity.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.hyphenate.easeui.controller.UserHelper;
import com.umeng.analytics.MobclickAgent;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterpriseLoginBindIdActivity;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.response.login_response.RegistNewResponse;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.LoadingDialogByIOS;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.VervifyCodeButton;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.MD5;
import sdk.md.com.mdlibrary.tools.ToastUtils;

/**
 * 输入验证码注册 / 绑定手机号
 *
 */
public class CodeRegistucceseActivity extends BaseActivity {
    /**
     * Six boxes holding one character each. commitListener reads them in order 1 to 6, and the
     * paste handler fills them in that same order.
     */
    private EditText code_num_6;
    private EditText code_num_5;
    private EditText code_num_4;
    private EditText code_num_3;
    private EditText code_num_2;
    private EditText code_num_1;
    /**
     * Filled with PhoneNum in initView before it is handed to the resend button.
     */
    private EditText phoneNum_a;
    private String PhoneNum;
    TextView commit;
    private TextView phoneNumTv;
    private LoadingDialogByIOS dialogIOS;
    VervifyCodeButton resend;
    private LinearLayout activityreset;
    ImageView choosexieyi;
    LinearLayout xieyi;
    TextView xieyineirong;
    private TextView paste_code;
    private MyTitle myTitle;
    /**
     * Code identifier from the launching intent. Each successful resend overwrites it, so
     * registration or binding sends the latest value together with the typed code.
     */
    String codeId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Umeng analytics event, recorded each time this screen is created.
        MobclickAgent.onEvent(this,"Y_11");
        setContentView(R.layout.activity_reset_pass_word_succese);
        activityreset = (LinearLayout) findViewById(R.id.activity_reset);
        setViewBackgroundColor(activityreset);
        commit = (TextView) findViewById(R.id.commit);
        xieyi = (LinearLayout) findViewById(R.id.xieyi);
        xieyineirong = (TextView) findViewById(R.id.xieyineirong);
        choosexieyi = (ImageView) findViewById(R.id.choosexieyi);
        resend = (VervifyCodeButton) findViewById(R.id.resend);
        paste_code = (TextView) findViewById(R.id.paste_code);
        code_num_6 = (EditText) findViewById(R.id.code_num_6);
        code_num_5 = (EditText) findViewById(R.id.code_num_5);
        code_num_4 = (EditText) findViewById(R.id.code_num_4);
        code_num_3 = (EditText) findViewById(R.id.code_num_3);
        code_num_2 = (EditText) findViewById(R.id.code_num_2);
        code_num_1 = (EditText) findViewById(R.id.code_num_1);
        phoneNum_a = (EditText) findViewById(R.id.phoneNum_a);
        phoneNumTv = (TextView) findViewById(R.id.phoneNum);
        myTitle = (MyTitle) findViewById(R.id.my_title);
        //从Intent获取电话号码
        PhoneNum = getIntent().getStringExtra("PhoneNum");
        codeId = getIntent().getStringExtra("codeId");
        ButterKnife.inject(this);
        initView();
        // Progress dialog, built as non-cancellable, that is shown only while registNew is in
        // flight; both of its callbacks dismiss it.
        dialogIOS = new LoadingDialogByIOS.Builder(this)
                .setMessage("登录中...")
                .setCancelable(false)
                .setCancelOutside(false)
                .create();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        xieyi.setVisibility(View.VISIBLE);
        myTitle.setBack(this);
        // loginMode 0, which is also the default when the extra is absent, means registration; any
        // other value means phone binding. commitListener repeats the same test to choose its
        // branch.
        if (getIntent().getIntExtra("loginMode", 0) == 0) {
            myTitle.setTitleName("注册");
        } else {
            myTitle.setTitleName("绑定手机号");
            commit.setText("下一步");
        }
        phoneNumTv.setText(""+PhoneNum);
        updateRegist();
        phoneNum_a.setText(""+PhoneNum);
        //注册提交
        commit.setOnClickListener(commitListener);
        //重新发送验证码
        resend.setBack(R.drawable.white,R.drawable.white,R.drawable.white);
        //用户协议
        xieyineirong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CodeRegistucceseActivity.this, DealActivity.class));
            }
        });
        //是否同意协议
        choosexieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSure) {
                    isSure = false;
                    choosexieyi.setImageResource(R.drawable.load_cannotchoose);
                } else {
                    choosexieyi.setImageResource(R.drawable.choose_yellow);
                    isSure = true;

                }
            }
        });

        //设置验证码输入框的事件
        code_num_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1) {
                    code_num_2.setFocusable(true);//派获取输入焦点
                    code_num_2.setFocusableInTouchMode(true);//设置是否可以触摸获取焦点
                    code_num_2.requestFocus();//请求焦点
                    code_num_2.findFocus();//获取焦点
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //设置验证码输入框的事件
        code_num_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1) {
                    code_num_3.setFocusable(true);//派获取输入焦点
                    code_num_3.setFocusableInTouchMode(true);//设置是否可以触摸获取焦点
                    code_num_3.requestFocus();//请求焦点
                    code_num_3.findFocus();//获取焦点
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //设置验证码输入框的事件
        code_num_3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1) {
                    code_num_4.setFocusable(true);//派获取输入焦点
                    code_num_4.setFocusableInTouchMode(true);//设置是否可以触摸获取焦点
                    code_num_4.requestFocus();//请求焦点
                    code_num_4.findFocus();//获取焦点
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //设置验证码输入框的事件
        code_num_4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1) {
                    code_num_5.setFocusable(true);//派获取输入焦点
                    code_num_5.setFocusableInTouchMode(true);//设置是否可以触摸获取焦点
                    code_num_5.requestFocus();//请求焦点
                    code_num_5.findFocus();//获取焦点
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //设置验证码输入框的事件
        code_num_5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1) {
                    code_num_6.setFocusable(true);//派获取输入焦点
                    code_num_6.setFocusableInTouchMode(true);//设置是否可以触摸获取焦点
                    code_num_6.requestFocus();//请求焦点
                    code_num_6.findFocus();//获取焦点
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //设置验证码输入框的事件
        code_num_6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //粘贴
        paste_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //重发验证码函数
        resend.getVertifyCode(phoneNum_a, new VervifyCodeButton.VertifyListener() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(String code) {
                codeId = code;
            }

            @Override
            public void onError() {

            }
        });
        //点击粘贴事件
        paste_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(CodeRegistucceseActivity.this,"Y_8");
                String code = pasteToResult();
                if (MathUtil.shuzi(code) && code.length() == 6) {
                    code_num_1.setText(code.substring(0, 1));
                    code_num_2.setText(code.substring(1, 2));
                    code_num_3.setText(code.substring(2, 3));
                    code_num_4.setText(code.substring(3, 4));
                    code_num_5.setText(code.substring(4, 5));
                    code_num_6.setText(code.substring(5));
                } else {
                    Toast.makeText(CodeRegistucceseActivity.this, "请复制正确的验证码", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //获取粘贴的信息
    private String pasteToResult() {
        // Returns the text of every clip item joined together, or an empty string when there is no
        // primary clip. Example: items 12 and 3456 give 123456.
        ClipboardManager mClipboard = null;
        if (null == mClipboard) {
            mClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        }
        String temp = "";
        if (mClipboard.hasPrimaryClip()) {                   // 获取粘贴板的剪贴对象
            android.content.ClipData clipData = mClipboard.getPrimaryClip();
            int count = clipData.getItemCount();
            for (int i = 0; i < count; i++) {                    // 取出各个条目的数据
                android.content.ClipData.Item item = clipData.getItemAt(i);
                // coerceToText turns non-text items such as URIs or intents into text, so every
                // item adds a string to the result.
                CharSequence text = item.coerceToText(this);
                temp += text;
            }
        }
        return temp;
    }


    /**
     * Agreement flag, true at start and flipped by each tap on choosexieyi. commitListener stops
     * with a toast while it is false.
     */
    boolean isSure = true;


    /**
     * 修改按钮状态
     */
    private void updateRegist() {
        // Enables the commit button with no conditions; the length and digit checks run inside
        // commitListener instead.
        commit.setBackgroundResource(R.drawable.shape_react_yellow);
        commit.setEnabled(true);
    }

    private View.OnClickListener commitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isSure) {
                ToastUtils.showShort("需要同意协议才能完成注册");
                return;
            }
            MobclickAgent.onEvent(CodeRegistucceseActivity.this,"Y_10");
            // Joins the boxes in order. An empty box shortens the string, so any blank box fails
            // the length check below. Example: boxes 1,2,3,(empty),5,6 give 12356, length 5, and a
            // toast.
            String code = "" + code_num_1.getText().toString() + code_num_2.getText().toString() + code_num_3.getText().toString() + code_num_4.getText().toString()
                    + code_num_5.getText().toString() + code_num_6.getText().toString();
            if (code.length() != 6) {
                Toast.makeText(CodeRegistucceseActivity.this, "请输入6位验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!MathUtil.shuzi(code)) {
                Toast.makeText(CodeRegistucceseActivity.this, "验证码需为纯数字", Toast.LENGTH_SHORT).show();
                return;
            }
            // Registration path: the dialog is shown while registNew runs.
            if (getIntent().getIntExtra("loginMode", 0) == 0) {
                dialogIOS.show();
                LoginRequest.getInstance().registNew(PhoneNum, code, codeId, new MDBaseResponseCallBack<RegistNewResponse>() {
                    @Override
                    public void onError(Exception e) {
                        dialogIOS.dismiss();
                        ToastUtils.showShort("注册失败，请检查网络后重试");
                    }

                    @Override
                    public void onResponse(RegistNewResponse registNewResponse) {
                        dialogIOS.dismiss();
                        // Saves the session to preferences and copies it into UserHelper. pwd is
                        // cleared because no password was entered on this screen.
                        MySharedpreferences.putString("userId", "" +  registNewResponse.getUser().getUserId());
                        MySharedpreferences.putString("token", registNewResponse.getToken());
                        MySharedpreferences.putString("phone", registNewResponse.getUser().getPhoneNo());
                        MySharedpreferences.putString("pwd", "");
                        UserHelper.getHelper().setUserId("" +  registNewResponse.getUser().getUserId());
                        UserHelper.getHelper().setPhoneNo( registNewResponse.getUser().getPhoneNo());
                        UserHelper.getHelper().setToken( registNewResponse.getToken());
                        // Hxpsw falls back to the MD5 of the phone number when the server sends no
                        // hxpwd; both a null and an empty value take this fallback.
                        if (TextUtils.isEmpty(registNewResponse.getUser().getHxpwd()) || "".equals(registNewResponse.getUser().getHxpwd())) {
                            MySharedpreferences.putString("Hxpsw", MD5.md5(registNewResponse.getUser().getPhoneNo()));
                        } else {
                            MySharedpreferences.putString("Hxpsw", registNewResponse.getUser().getHxpwd());
                        }
                        // The stored flags and the UserHelper login flag are set only after the
                        // session data above has been saved.
                        MySharedpreferences.putOtherBoolean("isLogin", true);
                        MySharedpreferences.putOtherBoolean("isYkLogin", false);
                        UserHelper.getHelper().setLogin(true);
                        Intent intent = new Intent(CodeRegistucceseActivity.this, NewFieldActivity.class);
                        startActivity(intent);
                        // finish removes this screen, so pressing back from NewFieldActivity does
                        // not return to code entry.
                        finish();
                    }
                });

            } else {
                // Binding path: no request is made here. It hands code, codeId and PhoneNum to the
                // next screen and, unlike the registration path, does not finish this activity.
                Intent intentbind = new Intent(CodeRegistucceseActivity.this, EnterpriseLoginBindIdActivity.class);
                intentbind.putExtra("code", code);
                intentbind.putExtra("codeId", codeId);
                intentbind.putExtra("PhoneNum", PhoneNum);
                startActivity(intentbind);
            }

        }
    };
}
