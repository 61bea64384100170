/*
 * Second step of binding a phone number: the user types or pastes a six-digit verification code,
 * agrees to the terms and submits. Submitting checks whether the number is registered and
 * validates the code. It then either binds the number to an existing account or registers a new
 * one. The server's user id and token are stored in UserHelper and shared preferences, and the
 * returned status decides between NewFieldActivity and MainActivity. The six code boxes pass focus
 * forward as each receives a character, the resend button can replace codeId, and isClicked allows
 * one submission in flight at a time.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.umeng.message.UmengRegistrar;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.response.login_response.CodeResponse;
import com.ixnelin.ixinghui.response.login_response.PhoneNoIsRegistResponse;
import com.ixnelin.ixinghui.response.login_response.RegistThirdPartyResponse;
import com.ixnelin.ixinghui.response.login_response.UpdateBindingForPhoneNoResponse;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.VervifyCodeButton;

import java.util.ArrayList;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

public class BindSetPasswordActivity extends BaseActivity {

    /**
     * Phone number from the intent; it is displayed and sent with every request in the submit
     * chain.
     */
    private String PhoneNum;
    private LinearLayout activityreset;
    TextView commit;
    LinearLayout xieyi;
    TextView xieyineirong;
    ImageView choosexieyi;
    VervifyCodeButton resend;
    private TextView paste_code;
    private EditText code_num_1;
    private EditText code_num_2;
    private EditText code_num_3, code_num_4, code_num_5, code_num_6;
    private MyTitle myTitle;
    private TextView phoneNumTv;
    private EditText phoneNum_a;
    /**
     * Terms-agreement state, starting as true, so the terms count as accepted until the checkbox
     * image is tapped.
     */
    boolean isSure = true;
    /**
     * Fetched lazily by pasteToResult on its first call.
     */
    ClipboardManager mClipboard;
    /**
     * Set when a submission starts and reset by every error callback and by the final response, so
     * taps while requests are pending do nothing.
     */
    boolean isClicked;
    /**
     * List passed on from BindPhoneNumActivity; indices 0 through 6 are sent as request fields, so
     * it needs at least seven entries.
     */
    private ArrayList<String> user;
    /**
     * Verification id from the intent; it is overwritten when the resend button succeeds and is
     * sent with the code to validationCode.
     */
    String codeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pass_word_succese);
        activityreset = (LinearLayout) findViewById(R.id.activity_reset);
        setViewBackgroundColor(activityreset);
        commit = (TextView) findViewById(R.id.commit);
        xieyi = (LinearLayout) findViewById(R.id.xieyi);
        xieyineirong = (TextView) findViewById(R.id.xieyineirong);
        choosexieyi = (ImageView) findViewById(R.id.choosexieyi);
        resend = (VervifyCodeButton) findViewById(R.id.resend);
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
        phoneNumTv=(TextView) findViewById(R.id.phoneNum);
        myTitle = (MyTitle) findViewById(R.id.my_title);
        MobclickAgent.onEvent(this,"Y_11");
        // Extras are read before initView, which displays PhoneNum and wires the resend button to
        // the field holding it.
        PhoneNum = getIntent().getStringExtra("PhoneNum");
        user = getIntent().getStringArrayListExtra("user");
        codeId = getIntent().getStringExtra("codeId");
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        xieyi.setVisibility(View.VISIBLE);
        myTitle.setBack(this);
        myTitle.setTitleName("绑定手机号");
        phoneNumTv.setText(""+PhoneNum);
        // The resend button is tied to this field below, so it must already hold the number when a
        // resend is requested.
        phoneNum_a.setText("" + PhoneNum);
        // Enables commit unconditionally, because all input checks happen inside commitListener on
        // click.
        updateRegist();
        commit.setOnClickListener(commitListener);
        resend.setBack(R.drawable.white, R.drawable.white, R.drawable.white);
        xieyineirong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BindSetPasswordActivity.this, DealActivity.class));
            }
        });
        // Toggles isSure and swaps the checkbox image; commitListener refuses to submit while
        // isSure is false.
        choosexieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSure) {
                    isSure = false;
                    choosexieyi.setImageResource(R.drawable.load_cannotchoose);
                } else {
                    isSure = true;
                    choosexieyi.setImageResource(R.drawable.choose_yellow);
                }
            }
        });
        code_num_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted. Typing one digit gives 1 and
                // moves focus to the next box, while deleting gives 0 and leaves focus where it
                // is. setText with a one-character string from the paste handler also gives count
                // 1, so a paste passes focus through the boxes in turn.
                if (count == 1) {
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
        // The sixth box has no box after it, so its watcher takes no action.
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
                MobclickAgent.onEvent(BindSetPasswordActivity.this,"Y_8");
            }
        });

        // A successful resend replaces codeId, so commit validates against the newest code.
        resend.getVertifyCode(phoneNum_a, new VervifyCodeButton.VertifyListener() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(String codeid) {
                codeId = codeid;
                MobclickAgent.onEvent(BindSetPasswordActivity.this,"Y_9");
            }

            @Override
            public void onError() {

            }
        });
        paste_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(BindSetPasswordActivity.this,"Y_8");
                // pasteToResult joins all clip items, and the result must be six characters long
                // and pass MathUtil.shuzi. For example, "482913" puts 4, 8, 2, 9, 1 and 3 into the
                // six boxes, while "48291" or an empty clipboard shows the toast instead.
                String code = pasteToResult();
                if (MathUtil.shuzi(code) && code.length() == 6) {
                    code_num_1.setText(code.substring(0, 1));
                    code_num_2.setText(code.substring(1, 2));
                    code_num_3.setText(code.substring(2, 3));
                    code_num_4.setText(code.substring(3, 4));
                    code_num_5.setText(code.substring(4, 5));
                    // substring(5) takes the rest of the string, which is exactly one character
                    // because the length was checked to be 6.
                    code_num_6.setText(code.substring(5));
                } else {
                    Toast.makeText(BindSetPasswordActivity.this, "请复制正确的验证码", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private View.OnClickListener commitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The agreement check runs first, so an unticked box stops submission before the code
            // is even looked at.
            if (!isSure) {
                ToastUtils.showShort("需要同意协议才能完成注册");
                return;
            }
            MobclickAgent.onEvent(BindSetPasswordActivity.this,"Y_10");
            // The boxes are joined in order, so an empty box shortens the result. Five filled
            // boxes give length 5 and trigger the toast below.
            final String code = code_num_1.getText().toString() + code_num_2.getText().toString() + code_num_3.getText().toString() + code_num_4.getText().toString() + code_num_5.getText().toString() + code_num_6.getText().toString();
            if (code.length() != 6) {
                Toast.makeText(BindSetPasswordActivity.this, "请输入6位验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            // Content rejected by MathUtil.shuzi gets its own message, separate from the length
            // message.
            if (!MathUtil.shuzi(code)) {
                Toast.makeText(BindSetPasswordActivity.this, "验证码需为纯数字", Toast.LENGTH_SHORT).show();
                return;
            }
            // Checked only after validation, so invalid input shows a message without locking the
            // button.
            if (isClicked) {
                return;
            }
            isClicked = true;
            // Three chained calls run in turn: the registration lookup, then code validation, then
            // bind or register. Each step starts only from the previous step's onResponse, so a
            // failure at any stage resets isClicked and stops the chain there.
            LoginRequest.getInstance().getPhoneNoIsRegist(PhoneNum, new MDBaseResponseCallBack<PhoneNoIsRegistResponse>() {
                @Override
                public void onError(Exception e) {
                    isClicked = false;
                }
                @Override
                public void onResponse(PhoneNoIsRegistResponse response) {
                    // Captured as final so the nested validation callback can choose between
                    // binding and registering.
                    final boolean isRegist = response.isIsRegist();
                    LoginRequest.getInstance().validationCode(PhoneNum, code, codeId, new MDBaseResponseCallBack<CodeResponse>() {
                        @Override
                        public void onError(Exception e) {
                            isClicked = false;
                        }

                        @Override
                        public void onResponse(CodeResponse response) {
                            // A registered number goes to updateBindingForPhoneNo. Otherwise
                            // registThirdParty is called with the same fields in the same order,
                            // plus user.get(6) repeated at the end.
                            if (isRegist) {
                                LoginRequest.getInstance().updateBindingForPhoneNo(user.get(3), user.get(4), user.get(0), user.get(5),
                                        UmengRegistrar.getRegistrationId(MyApp.getContext()), user.get(6), user.get(1), user.get(2), new MDBaseResponseCallBack<UpdateBindingForPhoneNoResponse>() {
                                            @Override
                                            public void onError(Exception e) {
                                                isClicked = false;
                                            }

                                            @Override
                                            public void onResponse(UpdateBindingForPhoneNoResponse response) {
                                                isClicked = false;
                                                // The user id, phone number and token are stored
                                                // both in UserHelper and in shared preferences
                                                // before navigating, and the login flag is set, so
                                                // the next screen finds a logged-in user.
                                                UserHelper.getHelper().setUserId(response.getOuts().getUser().getUserId());
                                                UserHelper.getHelper().setPhoneNo(response.getOuts().getUser().getPhoneNo());
                                                UserHelper.getHelper().setToken(response.getOuts().getToken());
                                                MySharedpreferences.putString("userId", response.getOuts().getUser().getUserId());
                                                MySharedpreferences.putString("token", response.getOuts().getToken());
                                                int statu = response.getOuts().getStatus();
                                                UserHelper.getHelper().setLogin(true);
                                                // A non-zero status opens NewFieldActivity. Zero
                                                // sets the isLogin and isYkLogin flags, stores Hxpsw
                                                // and opens MainActivity. In both branches this
                                                // screen then finishes.
                                                if (statu != 0) {
                                                    startActivity(new Intent(BindSetPasswordActivity.this, NewFieldActivity.class));
                                                    finish();
                                                } else {
                                                    MySharedpreferences.putOtherBoolean("isLogin", true);
                                                    MySharedpreferences.putOtherBoolean("isYkLogin", false);
                                                    Intent intent = new Intent(BindSetPasswordActivity.this, MainActivity.class);
                                                    MySharedpreferences.putString("Hxpsw", response.getOuts().getUser().getHxpwd());
                                                    startActivity(intent);
                                                }
                                                finish();
                                            }
                                        });
                            } else {
                                LoginRequest.getInstance().registThirdParty(user.get(3),user.get(4),user.get(0),user.get(5), UmengRegistrar.getRegistrationId(MyApp.getContext()), user.get(6), user.get(1), user.get(2), user.get(6), new MDBaseResponseCallBack<RegistThirdPartyResponse>() {
                                    @Override
                                    public void onError(Exception e) {
                                        isClicked = false;
                                    }
                                    @Override
                                    public void onResponse(RegistThirdPartyResponse response) {
                                        isClicked = false;
                                        // Same session handling as the binding branch, except that
                                        // user, token and status are read directly from the
                                        // response rather than through getOuts().
                                        UserHelper.getHelper().setUserId(response.getUser().getUserId());
                                        UserHelper.getHelper().setPhoneNo(response.getUser().getPhoneNo());
                                        UserHelper.getHelper().setToken(response.getToken());
                                        MySharedpreferences.putString("userId",response.getUser().getUserId());
                                        MySharedpreferences.putString("token", response.getToken());
                                        int statu = response.getStatus();
                                        UserHelper.getHelper().setLogin(true);
                                        if (statu != 0) {
                                            startActivity(new Intent(BindSetPasswordActivity.this, NewFieldActivity.class));
                                            finish();
                                        } else {
                                            MySharedpreferences.putOtherBoolean("isLogin", true);
                                            MySharedpreferences.putOtherBoolean("isYkLogin", false);
                                            Intent intent = new Intent(BindSetPasswordActivity.this, MainActivity.class);
                                            MySharedpreferences.putString("Hxpsw", response.getUser().getHxpwd());
                                            startActivity(intent);
                                        }
                                        finish();
                                    }
                                });
                            }
                        }
                    });

                }
            });

        }
    };

    /**
     * Reads the primary clip and joins the text of every item, so items "12" and "3456" give
     * "123456". With no primary clip it returns "". coerceToText converts items that are not plain
     * text, such as URIs or intents, into text.
     */
    private String pasteToResult() {
        if (mClipboard == null) {
            mClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        }
        String resultString="";
        if (mClipboard.hasPrimaryClip()) {
            ClipData clipData = mClipboard.getPrimaryClip();
            int count = clipData.getItemCount();
            for (int i = 0; i < count; i++) {
                ClipData.Item item = clipData.getItemAt(i);
                CharSequence str = item.coerceToText(this);
                resultString+=str;
            }
        }
        return resultString;
    }

    /**
     * Sets the enabled background and enables commit; initView calls it once, before any input is
     * checked.
     */
    private void updateRegist() {
        commit.setBackgroundResource(R.drawable.shape_react_yellow);
        commit.setEnabled(true);
    }

}
