/*
 * Runs the login screen, where a phone number either requests a verification code (code mode) or
 * is sent with a password (password mode). QQ, WeChat and tourist buttons offer other ways in. The
 * two modes share one button: updateRegist recomputes its enabled state from the text listeners,
 * and loginType, set by the mode tabs in onClick, picks the branch that loginListener takes. The
 * tourist, password and bound third-party paths each store the user id and token in both
 * UserHelper and MySharedpreferences and mark UserHelper as logged in. The password and
 * third-party paths then route on the server's status to the completion, new-field or main screen.
 * Third-party logins pass through Umeng authorization and a profile fetch before getIsBinding
 * decides between logging in directly and opening the phone-binding screen.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.controller.UserHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ActivityManager;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.response.login_response.CodeResponse;
import com.ixnelin.ixinghui.response.login_response.IsBindResponse;
import com.ixnelin.ixinghui.response.login_response.LoginResponse;
import com.ixnelin.ixinghui.response.login_response.PhoneNoIsRegistResponse;
import com.ixnelin.ixinghui.response.login_response.YoukeResponse;
import com.ixnelin.ixinghui.utils.GetUrl;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.LoadingDialogByIOS;
import com.ixnelin.ixinghui.view.MyEditText;
import com.ixnelin.ixinghui.view.MyTitle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.MD5;

/**
 * Serves as the click listener for the two mode tabs and the QQ and WeChat buttons; the login,
 * forget and register buttons get their own listeners in initView.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.phone)
    MyEditText phone;
    @InjectView(R.id.password)
    MyEditText password;
    @InjectView(R.id.login)
    TextView login;
    @InjectView(R.id.forget)
    TextView forget;
    @InjectView(R.id.regist_phone)
    TextView regist_phone;
    /**
     * Not injected; onCreate looks it up and gives it an inline listener that starts tourist
     * login.
     */
    ImageView youke_login;
    /**
     * Looked up with the same id as regist_phone, but the register click listener is attached to
     * regist_phone.
     */
    private TextView registphone;
    private TextView codelogin;            //验证码登录
    private View codeloginline;
    private TextView passwordlogin;        //密码登录
    private View passwordloginline;
    private ImageView qqlogin, weixinlogin;
    /**
     * A loading dialog that cannot be cancelled, built at the end of onCreate. Password login
     * shows it through startWaitByios and the third-party flows show it directly. Each network and
     * authorization callback dismisses it.
     */
    LoadingDialogByIOS dialogIOS;
    private MyTitle mytitle;
    PushAgent mPushAgent;

    /**
     * Assigned in initView. The WeChat flow uses it for both steps, and the QQ flow uses it for
     * the profile fetch.
     */
    private UMShareAPI umShareAPI;

    /**
     * 判断的登录状态
     */
    private int statu;
    /**
     * 默认验证码登录
     */
    int loginType = 0;
    /**
     * Blocks repeated taps on the tourist button while a request is pending. Only the error
     * callback resets it, because the success callback finishes the activity.
     */
    private boolean isHasClicked = false;
    private boolean isFirst = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would find nothing.
        setContentView(R.layout.activity_login);

        registphone = (TextView) findViewById(R.id.regist_phone);
        forget = (TextView) findViewById(R.id.forget);
        login = (TextView) findViewById(R.id.login);

        password = (MyEditText) findViewById(R.id.password);
        phone = (MyEditText) findViewById(R.id.phone);

        passwordloginline = findViewById(R.id.password_login_line);
        passwordlogin = (TextView) findViewById(R.id.password_login);
        codeloginline = findViewById(R.id.code_login_line);
        codelogin = (TextView) findViewById(R.id.code_login);
        mytitle = (MyTitle) findViewById(R.id.my_title);
        setViewBackgroundColor(findViewById(R.id.login_a));
        qqlogin = (ImageView) findViewById(R.id.qq_login);
        weixinlogin = (ImageView) findViewById(R.id.weixin_login);
        youke_login = (ImageView) findViewById(R.id.youke);

        qqlogin.setOnClickListener(this);
        weixinlogin.setOnClickListener(this);

        codelogin.setOnClickListener(this);
        passwordlogin.setOnClickListener(this);

        // Injection assigns myTitle, phone, password, login, forget and regist_phone from the same
        // ids used above, replacing the earlier lookups. regist_phone is assigned only here, so
        // this call must come before initView.
        ButterKnife.inject(this);
        // Stored data is cleared every time this screen is created. The two flags below are then
        // written, so a new session starts as first-time and not as a tourist.
        MySharedpreferences.clearData();//登录时进行清楚数据
        MySharedpreferences.putOtherBoolean("isFrist_time", true);
        MySharedpreferences.putOtherBoolean("isYkLogin", false);
        // initView depends on the injected fields, so it runs after ButterKnife.inject.
        initView();
        mytitle.setBack(this);
        // Adds this instance to ActivityManager before clearButLogin is called on it.
        ActivityManager.getInstance().add(this);
        ActivityManager.getInstance().clearButLogin();
        //游客登陆
        youke_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isHasClicked) {
                    isHasClicked = true;
                    Yk();
                }
            }
        });
        // Built last, after every listener is attached. The tourist, password and third-party
        // callbacks all refer to this instance.
        dialogIOS = new LoadingDialogByIOS.Builder(this)
                .setMessage("登录中...")
                .setCancelable(false)
                .setCancelOutside(false).create();
    }

    /**
     * Tourist login: sends the device id as a string to insertTourists. On success it stores the
     * returned user id, token and name in MySharedpreferences and UserHelper, sets isYkLogin,
     * opens MainActivity and finishes. On error it clears isHasClicked so the button can be tapped
     * again.
     */
    private void Yk() {
        Log.e("TAG", "Yk: " + MathUtil.getDeviceID());
        LoginRequest.getInstance().insertTourists(MathUtil.getDeviceID() + "", new MDBaseResponseCallBack<YoukeResponse>() {


            @Override
            public void onError(Exception e) {
                dialogIOS.dismiss();
                isHasClicked = false;
            }

            @Override
            public void onResponse(YoukeResponse response) {
                // Appending "" turns the id into text. If getName returns null, the stored
                // realName is the text "null".
                MySharedpreferences.putString("userId", response.getUserId() + "");//对象转换为字符串
                MySharedpreferences.putString("token", response.getToken());
                MySharedpreferences.putString("realName", response.getName() + "");
                UserHelper.getHelper().setUserId(response.getUserId() + "");//设置hx的用户id
                UserHelper.getHelper().setRealName(response.getName() + "");//设置user的realname
                UserHelper.getHelper().setToken(response.getToken());//设置token
                MySharedpreferences.putOtherBoolean("isYkLogin", true);
                UserHelper.getHelper().setLogin(true);
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    // 初始化 umeng 推送
    private void initUMeng() {
        try {
            mPushAgent = PushAgent.getInstance(this);
            mPushAgent.setDebugMode(true);
            //sdk开启应用统计
            mPushAgent.onAppStart();
            //首次启动时注册推送服务并记录registrationId
            if (!MySharedpreferences.getBoolean("isFirstBoot")) {
                mPushAgent.enable(new IUmengRegisterCallback() {

                    @Override
                    public void onRegistered(String registrationId) {
                        //环信初始化
                        EaseUI.getInstance().init(MyApp.getContext(), null);
                        if (!"".equals(registrationId)) {
                            MySharedpreferences.putString("registrationId", registrationId);
                        }
                        MySharedpreferences.putBoolean("isFirstBoot", true);
                    }
                });
            } else {
                mPushAgent.enable();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures the phone field for digits up to 11 characters and the password field for
     * single-line password text up to 20 characters. It also attaches the remaining listeners and
     * gets the Umeng share API.
     */
    private void initView() {
        myTitle.setTitleName(getResources().getString(R.string.login));
        phone.setHint(getResources().getString(R.string.in_phone));
        phone.setType(InputType.TYPE_CLASS_NUMBER);
        phone.setVisibleShow(View.GONE);
        // The limit of 11 matches the exact-length checks in updateRegist and phoneListener.
        phone.setLength(11);
        phone.setTextListener(phoneListener);
        password.setHint(getResources().getString(R.string.in_password));
        password.setType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        password.setVisibleShow(View.VISIBLE);
        // Only the upper bound is set here. updateRegist and loginListener enforce the lower bound
        // of 8.
        password.setLength(20);
        password.setTextListener(passwordListener);
        password.setLine(1);
        login.setOnClickListener(loginListener);
        forget.setOnClickListener(forgetListener);
        regist_phone.setOnClickListener(regist_phoneListener);
        umShareAPI = UMShareAPI.get(this);

    }

    /**
     * On each phone edit it refreshes the button state. In password mode, once the trimmed number
     * reaches 11 characters, focus moves to the password field so typing can continue there.
     */
    private MyEditText.ImTextListener phoneListener = new MyEditText.ImTextListener() {

        @Override
        public void afterTextListener() {
            updateRegist();
            // The loginType check keeps focus on the phone field in code mode, where the password
            // field is hidden.
            if (phone.getEt().getText().toString().trim().length() == 11 && loginType != 0) {
                password.getEt().requestFocus();
            }
        }
    };
    private MyEditText.ImTextListener passwordListener = new MyEditText.ImTextListener() {

        @Override
        public void afterTextListener() {
            updateRegist();
        }
    };

    /**
     * Enables the login button and gives it the active background only when the current mode's
     * input is complete. Code mode needs exactly 11 trimmed characters that also pass
     * MathUtil.shuzi. Password mode needs a non-empty phone and a trimmed password of at least 8
     * characters. For example, in password mode "abc12345" enables the button and "abc1234" keeps
     * it disabled.
     */
    private void updateRegist() {
        if (loginType == 0) {
            if (phone.getEt().getText().toString().trim().length() == 11
                    && MathUtil.shuzi(phone.getEt().getText().toString().trim())) {
                login.setBackgroundResource(R.drawable.shape_react_yellow);
                login.setEnabled(true);
            } else {
                login.setBackgroundResource(R.drawable.shape_react_yellow_no_click);
                login.setEnabled(false);
            }
        } else {
            if (TextUtils.isEmpty(phone.getEt().getText().toString().trim()) ||
                    TextUtils.isEmpty(password.getEt().getText().toString().trim())) {
                login.setBackgroundResource(R.drawable.shape_react_yellow_no_click);
                login.setEnabled(false);
            } else {
                // "> 7" means at least 8 characters, the same minimum that loginListener checks
                // before sending.
                if (password.getEt().getText().toString().trim().length() > 7) {
                    login.setBackgroundResource(R.drawable.shape_react_yellow);
                    login.setEnabled(true);
                } else {
                    login.setBackgroundResource(R.drawable.shape_react_yellow_no_click);
                    login.setEnabled(false);
                }
            }
        }
    }

    /**
     * Dispatches on loginType. Code mode (0) checks registration and then requests a code.
     * Password mode validates the input and logs in directly.
     */
    private View.OnClickListener loginListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.e("TAG", "loginListener: " + loginType);
            if (loginType == 0) {
                // Code mode sends two requests in sequence: first whether the trimmed number is
                // registered, then a code request. The first answer decides whether the code
                // screen or the code-registration screen opens.
                LoginRequest.getInstance().getPhoneNoIsRegist(phone.getEt().getText().toString().trim(), new MDBaseResponseCallBack<PhoneNoIsRegistResponse>() {
                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(LoginActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(PhoneNoIsRegistResponse response) {

                        Log.e("TAG", "onResponse: " + response.isIsRegist());
                        if (response.isIsRegist()) {
                            //如果注册验证码登录
                            LoginRequest.getInstance().code(phone.getEt().getText()
                                    .toString().trim(), new MDBaseResponseCallBack<CodeResponse>() {
                                @Override
                                public void onError(Exception e) {
                                    Toast.makeText(LoginActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(CodeResponse response) {
                                    MobclickAgent.onEvent(LoginActivity.this, "Y_3");
                                    Intent intent = new Intent(LoginActivity.this, LoginByCodeActivity.class);
                                    // Passes the untrimmed field text, while both requests use the
                                    // trimmed number.
                                    intent.putExtra("PhoneNum", phone.getEt().getText().toString());
                                    intent.putExtra("loginMode", 0);//默认为0 普通登录方式（验证码）
                                    intent.putExtra("codeId", response.getCodeId());
                                    startActivity(intent);
                                }
                            });

                        } else {
                            //未注册自动验证码注册
                            LoginRequest.getInstance().code(phone.getEt().getText()
                                    .toString().trim(), new MDBaseResponseCallBack<CodeResponse>() {
                                @Override
                                public void onError(Exception e) {
                                    Toast.makeText(LoginActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(CodeResponse response) {
                                    MobclickAgent.onEvent(LoginActivity.this, "Y_3");
                                    Intent intent = new Intent(LoginActivity.this, CodeRegistucceseActivity.class);
                                    intent.putExtra("PhoneNum", phone.getEt().getText().toString());
                                    intent.putExtra("codeId", response.getCodeId());
                                    startActivity(intent);
                                }
                            });
                            // Logged as soon as the code request for an unregistered number is
                            // issued, before its response arrives.
                            MobclickAgent.onEvent(LoginActivity.this, "Y_2");
                        }
                    }
                });
            } else {
                //密码登录
                String username = phone.getEt().getText().toString().trim();
                String psw = password.getEt().getText().toString().trim();
                // The checks run in order and the first failure shows its toast without sending
                // anything. For example, "1234567" is non-empty but has length 7, so it stops at
                // the length check. A password that MathUtil.shuzi accepts is also rejected.
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(LoginActivity.this, "账号不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(psw)) {
                    Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (psw.length() < 8) {
                    Toast.makeText(LoginActivity.this, "密码至少为8位", Toast.LENGTH_SHORT).show();
                } else if (MathUtil.shuzi(psw)) {
                    Toast.makeText(LoginActivity.this, "密码不能为纯数字", Toast.LENGTH_SHORT).show();
                } else {
                    // The wait dialog opens before the request, and both callbacks stop it.
                    startWaitByios();//开启等待框
                    // The Umeng push registration id is sent with the credentials.
                    String registrationId = UmengRegistrar.getRegistrationId(MyApp.getContext());
                    LoginRequest.getInstance().login(username, psw, registrationId, new MDBaseResponseCallBack<LoginResponse>() {
                        @Override
                        public void onError(Exception e) {
                            stopWaitByios();
                            // A rejected login's message is shown by the network layer; a failed
                            // connection gets this one.
                            if (e instanceof IOException) {
                                Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onResponse(LoginResponse response) {
                            stopWaitByios();
                            //设置user数据
                            UserHelper.getHelper().setUserId(response.getUser().getUserId());
                            UserHelper.getHelper().setPhoneNo(response.getUser().getPhoneNo());
                            UserHelper.getHelper().setToken(response.getToken());
                            //存储sp数据
                            MySharedpreferences.putString("userId", response.getUser().getUserId());
                            MySharedpreferences.putString("token", response.getToken());
                            // Kept in the field so the branch below can route on it.
                            statu = response.getStatus();
                            UserHelper.getHelper().setLogin(true);
                            //登陆成功
                            MySharedpreferences.putOtherBoolean("isLogin", true);
                            // Status 1 opens CompleteInfoActivity and status 2 opens
                            // NewFieldActivity. Any other non-zero value launches nothing, but the
                            // finish at the end of this callback still runs.
                            if (statu != 0) {
                                switch (statu) {
                                    case 1:
                                        startActivity(new Intent(LoginActivity.this, CompleteInfoActivity.class));
                                        finish();
                                        break;
                                    case 2:
                                        startActivity(new Intent(LoginActivity.this, NewFieldActivity.class));
                                        finish();
                                        break;
                                }
                            } else {
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                // Hxpsw stores the MD5 of the server's hxpwd when it is non-empty,
                                // and otherwise the MD5 of the typed password.
                                if (!TextUtils.isEmpty(response.getUser().getHxpwd()) && !"".equals(response.getUser().getHxpwd())) {
                                    MySharedpreferences.putString("Hxpsw", MD5.md5(response.getUser().getHxpwd()));
                                } else {
                                    MySharedpreferences.putString("Hxpsw", MD5.md5(psw));
                                }
                                startActivity(intent);
                            }

                            // The JPush alias is "C" followed by the user id, so user id "1024"
                            // gives "C1024". Tags come from GetUrl.getJPushSetTags. The result
                            // callback ignores the outcome.
                            JPushInterface.setAliasAndTags(MyApp.context, "C" + response.getUser().getUserId(), GetUrl.getJPushSetTags(), new TagAliasCallback() {
                                public void gotResult(int responseCode, String alias, Set<String> tags) {

                                }
                            });
                            // Runs for every status, so this screen closes after any successful
                            // password login.
                            finish();
                        }
                    });
                }
            }
        }
    };
    /**
     * Opens GetCodeActivity prefilled with the trimmed phone text.
     */
    private View.OnClickListener forgetListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(LoginActivity.this, "D_4");
            Intent intent = new Intent(LoginActivity.this, GetCodeActivity.class);
            intent.putExtra("PhoneNum", phone.getEt().getText().toString().trim());
            startActivity(intent);
        }
    };
    /**
     * Records two analytics events and opens RegistActivity prefilled with the trimmed phone text.
     */
    private View.OnClickListener regist_phoneListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(LoginActivity.this, "D_5");
            MobclickAgent.onEvent(LoginActivity.this, "Z_1");
            Intent intent = new Intent(LoginActivity.this, RegistActivity.class);
            intent.putExtra("PhoneNum", phone.getEt().getText().toString().trim());
            startActivity(intent);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_login:
                // Code mode: highlights its tab, relabels the button and hides the password field
                // with GONE so the layout closes the gap.
                loginType = 0;
                codelogin.setTextColor(getResources().getColor(R.color.maincolor));
                codeloginline.setVisibility(View.VISIBLE);
                passwordlogin.setTextColor(getResources().getColor(R.color.contents_text));
                passwordloginline.setVisibility(View.INVISIBLE);
                login.setText("获取验证码");
                MobclickAgent.onEvent(this, "D_2");
                password.setVisibility(View.GONE);

                break;
            case R.id.password_login:
                // Password mode: shows the password field and highlights its tab instead.
                loginType = 1;
                MobclickAgent.onEvent(this, "D_3");
                password.setVisibility(View.VISIBLE);
                codelogin.setTextColor(getResources().getColor(R.color.contents_text));
                codeloginline.setVisibility(View.INVISIBLE);
                passwordlogin.setTextColor(getResources().getColor(R.color.maintextcolor));
                passwordloginline.setVisibility(View.VISIBLE);
                login.setText("登录");
                break;
            case R.id.weixin_login:
                MobclickAgent.onEvent(this, "D_6");
                // WeChat login takes two steps: authorization, then a profile fetch whose map goes
                // to getIsBinding with type "1". An error or cancel at either step dismisses the
                // dialog.
                umShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                        umShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                            @Override
                            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                                // The binding request is issued first and the dialog is shown
                                // after it. The isDestroyed check avoids showing a dialog on an
                                // activity that has already been torn down.
                                getIsBinding(map, "1");
                                if (!isDestroyed()) {
                                    dialogIOS.show();
                                }
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                                dialogIOS.dismiss();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media, int i) {
                                dialogIOS.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        dialogIOS.dismiss();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        dialogIOS.dismiss();
                    }
                });

                break;
            case R.id.qq_login:
                MobclickAgent.onEvent(this, "D_7");
                // QQ login follows the same two steps, but the dialog opens as soon as
                // authorization completes, before the profile fetch. The profile map goes to
                // getIsBinding with type "2".
                UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.QQ, new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        if (!isDestroyed()) {
                            dialogIOS.show();
                        }
                        umShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, new UMAuthListener() {
                            @Override
                            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                                getIsBinding(map, "2");
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                                dialogIOS.dismiss();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media, int i) {
                                dialogIOS.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        dialogIOS.dismiss();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        dialogIOS.dismiss();
                    }
                });
                break;
        }
    }

    //查询是否绑定手机号以及第三方登录的零碎setting
    private void getIsBinding(Map<String, String> map, String type) {
        ArrayList<String> user = new ArrayList<>();
        if ("1".equals(type)) {
            user.add(map.get("nickname"));
            user.add(map.get("sex"));
            user.add(map.get("headimgurl"));
            user.add(map.get("openid"));
            user.add(type);
            user.add(map.get("unionid"));
        } else {
            user.add(map.get("screen_name"));
            // QQ gender text becomes "1" for "男"; any other value, missing included, becomes "2".
            if ("男".equals(map.get("gender"))) {
                user.add("1");
            } else {
                user.add("2");
            }
            user.add(map.get("profile_image_url"));
            user.add(map.get("openid"));
            user.add(type);
            // QQ has no unionid entry here, so an empty string keeps the list at six entries with
            // positions matching WeChat's.
            user.add("");
        }

        // Sends openid, unionid, the platform type and the push registration id to ask whether
        // this account is already bound to a phone.
        LoginRequest.getInstance().getIsBinding(map.get("openid"), map.get("unionid"), type, UmengRegistrar.getRegistrationId(MyApp.getContext()), new MDBaseResponseCallBack<IsBindResponse>() {
            @Override
            public void onError(Exception e) {
                dialogIOS.dismiss();
            }

            @Override
            public void onResponse(IsBindResponse response) {
                // Dismissed first, so the dialog closes whichever branch follows.
                dialogIOS.dismiss();
                // Only state 1 counts as bound. Every other state opens the phone-binding screen.
                if (response.getState() == 1) {
                    //已经绑定过手机号，直接登录

                    //更新本地状态
                    UserHelper.getHelper().setUserId(response.getOuts().getUser().getUserId());
                    UserHelper.getHelper().setPhoneNo(response.getOuts().getUser().getPhoneNo());
                    UserHelper.getHelper().setToken(response.getOuts().getToken());

                    MySharedpreferences.putString("userId", response.getOuts().getUser().getUserId());
                    MySharedpreferences.putString("token", response.getOuts().getToken());

                    statu = response.getOuts().getStatus();
                    UserHelper.getHelper().setLogin(true);
                    // Routes on status the same way as password login, but isLogin and isYkLogin
                    // are written only for status 0.
                    if (statu != 0) {
                        switch (statu) {
                            case 1:
                                startActivity(new Intent(LoginActivity.this, CompleteInfoActivity.class));
                                finish();
                                break;
                            case 2:
                                startActivity(new Intent(LoginActivity.this, NewFieldActivity.class));
                                finish();
                                break;
                            default:
                                break;
                        }
                    } else {
                        MySharedpreferences.putOtherBoolean("isLogin", true);
                        MySharedpreferences.putOtherBoolean("isYkLogin", false);
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        // The server's hxpwd is stored as received, without the MD5 that password
                        // login applies. If it is empty, the MD5 of the phone number is stored
                        // instead.
                        if (!TextUtils.isEmpty(response.getOuts().getUser().getHxpwd()) && !"".equals(response.getOuts().getUser().getHxpwd())) {
                            MySharedpreferences.putString("Hxpsw", response.getOuts().getUser().getHxpwd());
                        } else {
                            MySharedpreferences.putString("Hxpsw", MD5.md5(response.getOuts().getUser().getPhoneNo()));
                        }
                        startActivity(intent);
                    }
                    // Finishes after every bound outcome. The unbound branch leaves this screen
                    // open under the binding screen.
                    finish();
                } else {
                    //未绑定跳转绑定手机号页面
                    Intent intent = new Intent(LoginActivity.this, BindPhoneNumActivity.class);
                    MobclickAgent.onEvent(LoginActivity.this, "S_1");
                    // The profile list built above travels under the key "user".
                    intent.putStringArrayListExtra("user", user);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 第三方登录回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to Umeng so the QQ and WeChat authorization listeners in onClick
        // receive their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
