/*
 * Collects a six-digit SMS code for the phone number passed in as PhoneNum and submits it either
 * to bind a company phone or to verify a password reset, depending on the QY extra. onCreate looks
 * up the views and copies the PhoneNum, PhonePassWord and codeId extras into fields, then initView
 * wires everything. Six one-character boxes move focus forward as each is filled, a paste link can
 * fill all six from the clipboard, and the resend button requests a new code whose id replaces
 * codeId. On commit the boxes are joined and checked. A QY value of 1 binds the phone and opens
 * EnterprisemodeMainActivity; any other value verifies the code and opens ResetPassWordActivity.
 * login() signs in with the stored phone number and password and opens MainActivity.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.easeui.controller.UserHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterprisemodeMainActivity;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.response.login_response.CodeResponse;
import com.ixnelin.ixinghui.response.login_response.LoginResponse;
import com.ixnelin.ixinghui.response.login_response.QYBindPhoneNumResponse;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.VervifyCodeButton;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.MD5;

public class ResetPassWordSucceseActivity extends BaseActivity {
    private MyTitle myTitle;
    private EditText code_num_1;
    private EditText code_num_2;
    private EditText code_num_3;
    private EditText code_num_4;
    private EditText code_num_5;
    private EditText code_num_6;
    private TextView paste_code;
    VervifyCodeButton resend;
    TextView commit;
    LinearLayout xieyi;
    TextView xieyineirong;
    ImageView choosexieyi;
    ClipboardManager mClipboard;
    private TextView phoneNumTv;
    boolean isSure = true;
    private EditText phoneNum_a;
    private LinearLayout activityreset;
    /**
     * Code id sent with the verification or binding request; it starts as the codeId extra and is
     * replaced whenever a resend succeeds.
     */
    String codeId;
    private String PhoneNum;
    private String PhonePassWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "Y_11");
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
        PhoneNum = getIntent().getStringExtra("PhoneNum");
        // PhonePassWord is read only by login(), and PhoneNum is also shown on screen and used as
        // the number for resends.
        PhonePassWord = getIntent().getStringExtra("PhonePassWord");
        codeId = getIntent().getStringExtra("codeId");
        initView();
    }

    private void initView() {
        myTitle.setBack(this);
        // Only a QY value of 1 switches to the binding title here and to the binding request on
        // commit; a missing extra defaults to 0 and takes the reset path.
        if (getIntent().getIntExtra("QY", 0) == 1) {
            myTitle.setTitleName("绑定手机号");
        } else {
            myTitle.setTitleName(getResources().getString(R.string.reset_password));
        }
        phoneNumTv.setText(PhoneNum + "");
        updateRegist();
        // The number is copied into phoneNum_a because the resend button reads its target number
        // from that field.
        phoneNum_a.setText(PhoneNum + "");
        commit.setOnClickListener(commitListener);
        resend.setBack(R.drawable.white, R.drawable.white, R.drawable.white);
        code_num_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so typing one digit moves focus
                // to the next box; a deletion has count 0 and leaves focus where it is.
                if (count == 1) {
                    Log.e("TAG", "onTextChanged: code_num_2 ");
                    code_num_2.setFocusable(true);
                    code_num_2.setFocusableInTouchMode(true);
                    code_num_2.requestFocus();
                    code_num_2.findFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        code_num_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1) {
                    code_num_3.setFocusable(true);
                    code_num_3.setFocusableInTouchMode(true);
                    code_num_3.requestFocus();
                    code_num_3.findFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        code_num_3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1) {
                    code_num_4.setFocusable(true);
                    code_num_4.setFocusableInTouchMode(true);
                    code_num_4.requestFocus();
                    code_num_4.findFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        code_num_4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1) {
                    code_num_5.setFocusable(true);
                    code_num_5.setFocusableInTouchMode(true);
                    code_num_5.requestFocus();
                    code_num_5.findFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        code_num_5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1) {
                    code_num_6.setFocusable(true);
                    code_num_6.setFocusableInTouchMode(true);
                    code_num_6.requestFocus();
                    code_num_6.findFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The last box has nowhere to move focus, so its watcher does nothing.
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

        paste_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ResetPassWordSucceseActivity.this, "Y_8");
            }
        });


        // When a new code is sent, the returned id overwrites codeId, so a later commit is checked
        // against the latest code rather than the one passed in.
        resend.getVertifyCode(phoneNum_a, new VervifyCodeButton.VertifyListener() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(String codeid) {
                codeId = codeid;
                MobclickAgent.onEvent(ResetPassWordSucceseActivity.this, "Y_9");
            }

            @Override
            public void onError() {

            }
        });

        // Each setText below also fires the box's watcher with count 1, so after a paste the focus
        // ends up in the sixth box.
        paste_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ResetPassWordSucceseActivity.this, "Y_8");
                String code = pasteToResult();
                // The pasted text must pass MathUtil.shuzi and have exactly six characters:
                // "123456" fills one digit per box, while "123456 " (7 characters) or an empty
                // clipboard shows a toast.
                if (MathUtil.shuzi(code) && code.length() == 6) {
                    code_num_1.setText(code.substring(0, 1));
                    code_num_2.setText(code.substring(1, 2));
                    code_num_3.setText(code.substring(2, 3));
                    code_num_4.setText(code.substring(3, 4));
                    code_num_5.setText(code.substring(4, 5));
                    code_num_6.setText(code.substring(5));
                } else {
                    Toast.makeText(ResetPassWordSucceseActivity.this, "请复制正确的验证码", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 读取剪切板里的文字
     */
    private String pasteToResult() {
        // Returns the empty string when the clipboard holds nothing, which the paste handler then
        // rejects.
        String resultString = "";
        // The clipboard service is fetched lazily on the first paste and reused afterwards.
        if (mClipboard == null) {
            mClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        }
        if (mClipboard.hasPrimaryClip()) {
            ClipData clipData = mClipboard.getPrimaryClip();
            int count = clipData.getItemCount();
            // Joins the text of every clip item, coercing non-text items such as URIs to text, so
            // a multi-item clip is pasted as a single string.
            for (int i = 0; i < count; i++) {
                ClipData.Item item = clipData.getItemAt(i);
                CharSequence str = item.coerceToText(this);
                resultString += str;
            }
        }
        return resultString;
    }

    private View.OnClickListener commitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(ResetPassWordSucceseActivity.this, "Y_10");
            // Boxes are joined in order from 1 to 6; an empty box shortens the result, for example
            // "1","2","","4","5","6" gives "12456" (length 5).
            final String code = code_num_1.getText().toString() + code_num_2.getText().toString() + code_num_3.getText().toString() + code_num_4.getText().toString() + code_num_5.getText().toString() + code_num_6.getText().toString();
            Log.e("TAG", "code_num_1: " + PhoneNum + "   " + codeId);
            // Fails fast on the wrong length, before the shuzi check and before any request is
            // sent.
            if (code.length() != 6) {
                Toast.makeText(ResetPassWordSucceseActivity.this, "请输入6位验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!MathUtil.shuzi(code)) {
                Toast.makeText(ResetPassWordSucceseActivity.this, "验证码需为纯数字", Toast.LENGTH_SHORT).show();
                return;
            }
            // The binding request uses the PhoneNum extra and the current codeId; on success,
            // userId is stored only when the response carries a loginCompany.
            if (getIntent().getIntExtra("QY", 0) == 1) {
                LoginRequest.getInstance().bindingCompanyPhone(getIntent().getStringExtra("PhoneNum"), code, codeId, new MDBaseResponseCallBack<QYBindPhoneNumResponse>() {
                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(ResetPassWordSucceseActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(QYBindPhoneNumResponse response) {
                        if (response.getLoginCompany() != null) {
                            MySharedpreferences.putString("userId", response.getLoginCompany().getUserId() + "");
                        }
                        Intent intent1 = new Intent(ResetPassWordSucceseActivity.this, EnterprisemodeMainActivity.class);
                        startActivity(intent1);
                        Toast.makeText(ResetPassWordSucceseActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                        // The binding success path finishes this screen after starting the
                        // enterprise main screen, so back does not return to the code entry.
                        finish();
                    }
                });
            } else {
                LoginRequest.getInstance().validationCode(getIntent().getStringExtra("PhoneNum"), code, codeId, new MDBaseResponseCallBack<CodeResponse>() {
                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(ResetPassWordSucceseActivity.this, "验证失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(CodeResponse response) {
                        // Only the phone number is forwarded, because ResetPassWordActivity reads
                        // just PhoneNum; this screen is not finished, so pressing back from the
                        // password form returns here.
                        Intent intent = new Intent(ResetPassWordSucceseActivity.this, ResetPassWordActivity.class);
                        intent.putExtra("PhoneNum", getIntent().getStringExtra("PhoneNum"));
                        startActivity(intent);
                    }
                });
            }
        }
    };

    /**
     * Unlike the password screen, the button here is enabled unconditionally, and the code is
     * checked on click instead.
     */
    private void updateRegist() {
        commit.setBackgroundResource(R.drawable.shape_react_yellow);
        commit.setEnabled(true);
    }

    private void login() {
        startWait();
        final String registrationId = UmengRegistrar.getRegistrationId(MyApp.getContext());
        // Signs in with PhoneNum and PhonePassWord as they were copied from the intent in
        // onCreate, together with the push registration id.
        LoginRequest.getInstance().login(PhoneNum, PhonePassWord, registrationId, new MDBaseResponseCallBack<LoginResponse>() {
            @Override
            public void onError(Exception e) {
                // On failure it only hides the wait indicator and shows no message.
                stopWait();
            }

            @Override
            public void onResponse(LoginResponse response) {
                MySharedpreferences.putOtherBoolean("isLogin", true);
                MySharedpreferences.putOtherBoolean("isYkLogin", false);
                MySharedpreferences.putString("userId", response.getUser().getUserId());
                MySharedpreferences.putString("token", response.getToken());
                MySharedpreferences.putString("phone", "");
                MySharedpreferences.putString("pwd", "");
                UserHelper.getHelper().setUserId(response.getUser().getUserId());
                UserHelper.getHelper().setPhoneNo(response.getUser().getPhoneNo());
                UserHelper.getHelper().setToken(response.getToken());
                // When the server returns no Hxpwd value, the MD5 of PhonePassWord is stored under
                // Hxpsw; otherwise the server's value is kept.
                if (TextUtils.isEmpty(response.getUser().getHxpwd()) || "".equals(response.getUser().getHxpwd())) {
                    MySharedpreferences.putString("Hxpsw", MD5.md5(PhonePassWord));
                } else {
                    MySharedpreferences.putString("Hxpsw", response.getUser().getHxpwd());
                }
                stopWait();
                UserHelper.getHelper().setLogin(true);
                Intent intent = new Intent(ResetPassWordSucceseActivity.this, MainActivity.class);
                startActivity(intent);
                // Opens MainActivity and finishes this screen so back does not return to code
                // entry.
                ResetPassWordSucceseActivity.this.finish();
            }
        });

    }
}
