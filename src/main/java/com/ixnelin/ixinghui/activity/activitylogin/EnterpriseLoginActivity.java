/*
 * Lets a company account sign in by password, by a texted code, or through WeChat, and also lets
 * the user open the company main screen without signing in. onCreate finds the views, binds them
 * again with ButterKnife, calls MySharedpreferences.clearData(), configures the fields and builds
 * the loading dialog. onClick switches loginType between code mode (0) and password mode (1), and
 * loginListener reads that field to decide which request to send. A successful password login and
 * a WeChat lookup that returns an existing company both store the same account values, open the
 * enterprise main screen, set a push alias and finish. The WeChat path chains OAuth verification,
 * a profile fetch and getIsBinding, and onActivityResult forwards activity results to UMShareAPI.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterpriseLoginBindIdActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterprisemodeMainActivity;
import com.ixnelin.ixinghui.request.request.EnterpriseRequest;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.response.enterprise_response.LoginWeixinCompanyResponse;
import com.ixnelin.ixinghui.response.enterprise_response.QYloginReseponse;
import com.ixnelin.ixinghui.response.login_response.CodeResponse;
import com.ixnelin.ixinghui.utils.GetUrl;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.LoadingDialogByIOS;
import com.ixnelin.ixinghui.view.MyEditText;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class EnterpriseLoginActivity extends BaseActivity implements View.OnClickListener {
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
    /**
     * A second reference to the same my_title view as myTitle: the back action is set through this
     * one, and the title text and right button through the other.
     */
    private MyTitle mytitle;
    private View passwordloginline;
    private View codeloginline;
    private TextView passwordlogin;
    private TextView codelogin;
    private TextView registphone;
    private TextView weixinlogin;
    LoadingDialogByIOS dialogIOS;
    PushAgent mPushAgent;
    /**
     * Starts at 1, so the screen opens in password mode; onClick sets it to 0 or 1 and
     * loginListener branches on it.
     */
    int loginType = 1;
    private int statu;
    private UMShareAPI umShareAPI;
    /**
     * Guards the browse button so that repeated taps start the main screen only once before this
     * screen finishes.
     */
    private boolean isHasClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_login);
        // These finds fill the same fields that ButterKnife.inject sets below; the tab labels,
        // their underline views and the WeChat button are only found here.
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
        weixinlogin = (TextView) findViewById(R.id.weixinlogin);
        mytitle.setBack(this);
        weixinlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // umShareAPI is assigned in initView, later in onCreate, but this listener only
                // runs on a tap, after onCreate has returned.
                umShareAPI.doOauthVerify(EnterpriseLoginActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action,
                                           Map<String, String> data) {
                        // Once authorization completes, the WeChat profile is fetched; its data
                        // map supplies the nickname, sex, headimgurl, openid and unionid keys that
                        // getIsBinding reads.
                        umShareAPI.getPlatformInfo(EnterpriseLoginActivity.this,
                                SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                                    @Override
                                    public void onComplete(SHARE_MEDIA platform, int action,
                                                           Map<String, String> data) {
                                        // The dialog is shown only while the activity is still
                                        // alive, because this callback can arrive after the screen
                                        // is gone; getIsBinding runs either way and dismisses the
                                        // dialog in both of its callbacks.
                                        if (!isDestroyed()) {
                                            dialogIOS.show();
                                        }
                                        getIsBinding(data, "1");

                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                                        dialogIOS.dismiss();
                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA platform, int action) {
                                        dialogIOS.dismiss();
                                    }
                                });
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        dialogIOS.dismiss();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                        dialogIOS.dismiss();
                    }
                });
            }
        });
        codelogin.setOnClickListener(this);
        passwordlogin.setOnClickListener(this);
        // initView and the right-button setup use myTitle, phone, password, login and forget,
        // which are set both by the finds above and by this call.
        ButterKnife.inject(this);
        MySharedpreferences.clearData();
        initView();
        // The right title button lets the user browse the enterprise main screen without logging
        // in; this screen finishes so Back does not return to it.
        myTitle.setRightButton("随便看看", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isHasClicked) {
                    isHasClicked = true;
                    Intent intent = new Intent(EnterpriseLoginActivity.this, EnterprisemodeMainActivity.class);
                    EnterpriseLoginActivity.this.startActivity(intent);
                    EnterpriseLoginActivity.this.finish();
                }

            }
        });
        // The dialog is built at the end of onCreate, and every use of dialogIOS is inside a click
        // or network callback that runs after onCreate has returned.
        dialogIOS = new LoadingDialogByIOS.Builder(this)
                .setMessage("登录中...")
                .setCancelable(false)
                .setCancelOutside(false)
                .create();
    }

    /**
     * Sets the hints, the MyEditText types, the visibility of each field's show toggle and a
     * 20-character password limit, then wires the login and forget buttons and stores the
     * UMShareAPI instance used by the WeChat flow.
     */
    private void initView() {
        myTitle.setTitleName(getResources().getString(R.string.login));
        phone.setHint("企业账号");
        phone.setType(1);
        phone.setVisibleShow(View.GONE);
        password.setHint(getResources().getString(R.string.in_password));
        password.setType(129);
        password.setVisibleShow(View.VISIBLE);
        password.setLength(20);
        password.setLine(1);
        login.setOnClickListener(loginListener);
        forget.setOnClickListener(forgetListener);
        umShareAPI = UMShareAPI.get(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Handles the two tab labels. The code tab sets loginType to 0, highlights itself, hides the
     * password field and relabels the button to request a code. The password tab undoes each of
     * these and sets loginType back to 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_login:
                loginType = 0;
                codelogin.setTextColor(getResources().getColor(R.color.maincolor));
                codeloginline.setVisibility(View.VISIBLE);
                passwordlogin.setTextColor(getResources().getColor(R.color.contents_text));
                passwordloginline.setVisibility(View.INVISIBLE);
                login.setText("获取验证码");
                MobclickAgent.onEvent(this, "D_2");
                // In code mode only the account field is needed, so the password field is removed
                // from the layout.
                password.setVisibility(View.GONE);
                break;
            case R.id.password_login:
                loginType = 1;
                MobclickAgent.onEvent(this, "D_3");
                password.setVisibility(View.VISIBLE);
                codelogin.setTextColor(getResources().getColor(R.color.contents_text));
                codeloginline.setVisibility(View.INVISIBLE);
                passwordlogin.setTextColor(getResources().getColor(R.color.maintextcolor));
                passwordloginline.setVisibility(View.VISIBLE);
                login.setText("登录");
                break;
        }
    }

    private View.OnClickListener loginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.e("TAG", "loginListener: " + loginType);
            // In code mode the trimmed account must be non-empty and exactly 11 characters long; a
            // 10-character entry shows the 11-digit message and sends no request.
            if (loginType == 0) {
                if (TextUtils.isEmpty(phone.getEt().getText().toString().trim())) {
                    Toast.makeText(EnterpriseLoginActivity.this, "账号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (phone.getEt().getText().toString().trim().length() != 11) {
                        Toast.makeText(EnterpriseLoginActivity.this, "请输入11位电话号", Toast.LENGTH_SHORT).show();
                    } else {
                        // On success, LoginByCodeActivity opens with loginMode 1, the typed number
                        // and the codeId returned by the server; this screen stays open
                        // underneath.
                        LoginRequest.getInstance().code(phone.getEt().getText().toString().trim(), new MDBaseResponseCallBack<CodeResponse>() {
                            @Override
                            public void onResponse(CodeResponse response) {
                                Log.e("TAG", "getCodeId: " + response.getCodeId());
                                Intent intent = new Intent(EnterpriseLoginActivity.this, LoginByCodeActivity.class);
                                intent.putExtra("loginMode",1);
                                intent.putExtra("PhoneNum", phone.getEt().getText().toString());
                                intent.putExtra("codeId",response.getCodeId());
                                startActivity(intent);
                            }

                            // A failed code request leaves the screen as it is and shows a short
                            // message.
                            @Override
                            public void onError(Exception e) {
                                Toast.makeText(EnterpriseLoginActivity.this, "获取验证码失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            } else {
                // In password mode the account is checked before the password, so with both fields
                // empty only the account message appears.
                final String username = phone.getEt().getText().toString().trim();
                String psw = password.getEt().getText().toString().trim();
                    if (TextUtils.isEmpty(username)) {
                        Toast.makeText(EnterpriseLoginActivity.this, "账号不能为空", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(psw)) {
                        Toast.makeText(EnterpriseLoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // The dialog is shown before the request, and both callbacks below stop
                        // it, so it never stays up after a reply.
                        startWaitByios();
                        // The Umeng device registration id is sent to loginQY together with the
                        // credentials.
                        String registrationID = UmengRegistrar.getRegistrationId(MyApp.getContext());
                        EnterpriseRequest.getInstance().loginQY(username, psw, registrationID,
                                new MDBaseResponseCallBack<QYloginReseponse>() {
                                    @Override
                                    public void onError(Exception e) {
                                        stopWaitByios();
                                    }

                                    @Override
                                    public void onResponse(QYloginReseponse response) {
                                        stopWaitByios();
                                        // Stores the company-login flag and five account values;
                                        // the "" + concatenation turns each value, whatever its
                                        // type, into the string that putString takes.
                                        MySharedpreferences.putOtherBoolean("isQYLogin", true);
                                        MySharedpreferences.putString("userId", "" + response.getLoginCompany().getUserId());
                                        MySharedpreferences.putString("QYCompanyId", "" + response.getLoginCompany().getCompanyId());
                                        MySharedpreferences.putString("token", "" + response.getLoginCompany().getToken());
                                        MySharedpreferences.putString("QYWelcomeMsg", "" + response.getLoginCompany().getWelcomeMsg());
                                        MySharedpreferences.putString("QYRole", "" + response.getLoginCompany().getRole());
                                        Intent intent = new Intent(EnterpriseLoginActivity.this, EnterprisemodeMainActivity.class);
                                        startActivity(intent);
                                        // The push alias is "B" followed by the user id, so user
                                        // id 42 gives alias "B42"; the tags come from
                                        // GetUrl.getJPushSetTags(), and the result callback does
                                        // nothing.
                                        JPushInterface.setAliasAndTags(MyApp.context, "B" + response.getLoginCompany().getUserId(), GetUrl.getJPushSetTags(), new TagAliasCallback() {
                                            @Override
                                            public void gotResult(int i, String s, Set<String> set) {

                                            }
                                        });

                                        // Finishing after the main screen starts means Back from
                                        // the main screen does not return to the login form.
                                        finish();
                                    }
                                });
                    }
                }
            }
    };


    /**
     * Opens GetCodeActivity with the trimmed account text as PhoneNum, so a number already typed
     * here carries over.
     */
    private View.OnClickListener forgetListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(EnterpriseLoginActivity.this, "D_4");
            Intent intent = new Intent(EnterpriseLoginActivity.this, GetCodeActivity.class);
            intent.putExtra("PhoneNum", phone.getEt().getText().toString().trim());
            startActivity(intent);
        }
    };


    /**
     * Collects the WeChat profile into a list in the fixed order nickname, sex, headimgurl,
     * openid, unionid, then asks the server whether this openid and unionid are bound to a
     * company, sending the Umeng registration id with them.
     */
    private void getIsBinding(final Map<String,String> map, String type){
        final ArrayList<String> user = new ArrayList<>();
        user.add(map.get("nickname"));
        user.add(map.get("sex"));
        user.add(map.get("headimgurl"));
        user.add(map.get("openid"));
        user.add(map.get("unionid"));
        EnterpriseRequest.getInstance().getIsBindingCompany(
                map.get("openid"),
                map.get("unionid"),
                UmengRegistrar.getRegistrationId(MyApp.getContext()),
                new MDBaseResponseCallBack<LoginWeixinCompanyResponse>() {
                    @Override
                    public void onResponse(LoginWeixinCompanyResponse response) {
                        dialogIOS.dismiss();
                        Log.e("TAG", "onResponse:getStatus "+response.getStatus());
                        // Status 0 or 1 sends the user to EnterpriseLoginBindIdActivity with the
                        // profile list, type 1 and the status as a string, and this screen stays
                        // open. Any other status is handled as a completed login and reads
                        // getLoginCompany.
                        if (response.getStatus() == 0 || response.getStatus() == 1) {
                            Intent intent = new Intent(EnterpriseLoginActivity.this,EnterpriseLoginBindIdActivity.class);
                            intent.putStringArrayListExtra("user",user);
                            intent.putExtra("type",1);
                            intent.putExtra("status",""+response.getStatus());
                            startActivity(intent);
                        }else {
                            // The same keys are stored in the same way as after a password login,
                            // so the rest of the app sees the same state whichever path signed in.
                            MySharedpreferences.putOtherBoolean("isQYLogin", true);
                            MySharedpreferences.putString("userId", "" + response.getLoginCompany().getUserId());
                            MySharedpreferences.putString("QYCompanyId", "" + response.getLoginCompany().getCompanyId());
                            MySharedpreferences.putString("token", "" + response.getLoginCompany().getToken());
                            MySharedpreferences.putString("QYWelcomeMsg", "" + response.getLoginCompany().getWelcomeMsg());
                            MySharedpreferences.putString("QYRole", "" + response.getLoginCompany().getRole());
                            Intent intent = new Intent(EnterpriseLoginActivity.this, EnterprisemodeMainActivity.class);
                            startActivity(intent);
                            JPushInterface.setAliasAndTags(MyApp.context, "B" + response.getLoginCompany().getUserId(), GetUrl.getJPushSetTags(), new TagAliasCallback() {
                                @Override
                                public void gotResult(int i, String s, Set<String> set) {

                                }
                            });
                            Log.e("TAG", "LoginCompany: "+response.getLoginCompany() );
                            finish();
                        }
                    }

                    // A failed lookup only closes the dialog and shows no message, leaving the
                    // screen ready for another try.
                    @Override
                    public void onError(Exception e) {
                        dialogIOS.dismiss();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI, the object the WeChat authorization above
        // runs through.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
