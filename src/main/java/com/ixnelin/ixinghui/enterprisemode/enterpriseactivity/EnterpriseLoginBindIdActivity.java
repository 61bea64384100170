/*
 * Binds an account and password to a login that arrived by phone or by WeChat, chosen by the
 * intent's type extra. Type 1 calls bindingWxCompany with the "user" list extra; any other type
 * calls bindingPhoneCompany with the phoneNo extra. The status extra and the Umeng registration id
 * go with both requests. On success both branches store the same session values in
 * MySharedpreferences, open EnterprisemodeMainActivity, set a JPush alias and finish. On failure
 * they show a toast.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.umeng.message.UmengRegistrar;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.request.request.EnterpriseRequest;
import com.ixnelin.ixinghui.response.enterprise_response.LoginCodeCompanyResponse;
import com.ixnelin.ixinghui.utils.GetUrl;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.MyEditText;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.Set;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * 绑定帐号页面
 */

public class EnterpriseLoginBindIdActivity extends BaseActivity {

    private MyTitle mytitle;
    private TextView codelogin,login;
    private MyEditText phone;
    private MyEditText password;
    /**
     * Read only when type is 1, and then indices 0 to 4 are used, so the list must hold at least
     * five entries or the bind call throws.
     */
    private ArrayList<String> user;
    private String status;
    private String phoneNo;
    // 0,电话绑定。1微信绑定
    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_bind_id);
        initView();
    }

    private void initView() {
        login= (TextView) findViewById(R.id.login);
        password= (MyEditText) findViewById(R.id.password);
        phone= (MyEditText)findViewById(R.id.phone);
        codelogin= (TextView) findViewById(R.id.code_login);
        mytitle= (MyTitle) findViewById(R.id.my_title);
        mytitle.setBack(this);
        // All intent extras are read once here and reused by the click handler, so they reflect
        // the intent that started the screen.
        status=getIntent().getStringExtra("status");
        type=getIntent().getIntExtra("type",0);
        if (type==1){
            user=getIntent().getStringArrayListExtra("user");
        }
        phoneNo=getIntent().getStringExtra("phoneNo");
        mytitle.setTitleName("绑定账号");
        // The phone field is reused as a free-text account field, with plain text input rather
        // than a number pad.
        phone.setHint("请输入输入账号");
        phone.setType(InputType.TYPE_CLASS_TEXT);
        phone.setVisibleShow(View.GONE);
        password.setHint(getResources().getString(R.string.in_password));
        // Combining the text class with the password variation masks the typed characters.
        password.setType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
        password.setVisibleShow(View.VISIBLE);
        password.setLine(1);
        login.setOnClickListener(loginListener);

    }
    /**
     * Both fields are checked only with TextUtils.isEmpty on untrimmed text, so an entry of spaces
     * passes and is sent as typed.
     */
    private View.OnClickListener loginListener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(phone.getEt().getText().toString())){
                    Toast.makeText(EnterpriseLoginBindIdActivity.this,"账号不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password.getEt().getText().toString())){
                    Toast.makeText(EnterpriseLoginBindIdActivity.this,"密码不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (type==1) {
                    // The order of the user list entries matters: index 0, then 4, then the
                    // password, then 1 and 2, then the account text, then 3, followed by status
                    // and the registration id.
                    EnterpriseRequest.getInstance().bindingWxCompany(user.get(0),user.get(4), password.getEt().getText().toString(), user.get(1), user.get(2), phone.getEt().getText().toString(), user.get(3), status, UmengRegistrar.getRegistrationId(MyApp.getContext()), new MDBaseResponseCallBack<LoginCodeCompanyResponse>() {
                        // Failures show a short message; the form stays open for another try.
                        @Override
                        public void onError(Exception e) {
                            Toast.makeText(EnterpriseLoginBindIdActivity.this,"绑定失败，请重试",Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(LoginCodeCompanyResponse response) {
                            // Each value is joined with "" before storing, so a null field is
                            // saved as the text "null" rather than being left out.
                            MySharedpreferences.putOtherBoolean("isQYLogin", true);
                            MySharedpreferences.putString("userId", response.getLoginCompany().getUserId()+"");
                            MySharedpreferences.putString("QYCompanyId", response.getLoginCompany().getCompanyId()+"");
                            MySharedpreferences.putString("token", response.getLoginCompany().getToken()+"");
                            MySharedpreferences.putString("QYWelcomeMsg", response.getLoginCompany().getWelcomeMsg()+"");
                            MySharedpreferences.putString("QYRole", response.getLoginCompany().getRole()+"");
                            Intent intent = new Intent(EnterpriseLoginBindIdActivity.this, EnterprisemodeMainActivity.class);
                            startActivity(intent);
                            // The alias is "B" followed by the user id, so user id 42 gives "B42".
                            // The result callback ignores the outcome, and the screen finishes
                            // without waiting for it.
                            JPushInterface.setAliasAndTags(MyApp.context, "B"+response.getLoginCompany().getUserId(), GetUrl.getJPushSetTags(), new TagAliasCallback() {
                                @Override
                                public void gotResult(int i, String s, Set<String> set) {

                                }
                            });
                            finish();
                        }
                    });
                } else {
                    // The phone path sends the account, password, status, the phoneNo extra and
                    // the registration id, and has no need for the user list.
                    EnterpriseRequest.getInstance().bindingPhoneCompany(phone.getEt().getText().toString(), password.getEt().getText().toString(), status, phoneNo, UmengRegistrar.getRegistrationId(MyApp.getContext()), new MDBaseResponseCallBack<LoginCodeCompanyResponse>() {
                        @Override
                        public void onError(Exception e) {
                            Toast.makeText(EnterpriseLoginBindIdActivity.this,"绑定失败，请重试",Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(LoginCodeCompanyResponse response) {
                            // Stores the same session keys as the type 1 branch, so both binding
                            // paths leave the stored session in the same state.
                            MySharedpreferences.putOtherBoolean("isQYLogin", true);
                            MySharedpreferences.putString("userId", response.getLoginCompany().getUserId() + "");
                            MySharedpreferences.putString("QYCompanyId", response.getLoginCompany().getCompanyId() + "");
                            MySharedpreferences.putString("token", response.getLoginCompany().getToken() + "");
                            MySharedpreferences.putString("QYWelcomeMsg", response.getLoginCompany().getWelcomeMsg() + "");
                            MySharedpreferences.putString("QYRole", response.getLoginCompany().getRole() + "");
                            Intent intent = new Intent(EnterpriseLoginBindIdActivity.this, EnterprisemodeMainActivity.class);
                            startActivity(intent);
                            JPushInterface.setAliasAndTags(MyApp.context, "B" + response.getLoginCompany().getUserId(), GetUrl.getJPushSetTags(), new TagAliasCallback() {
                                @Override
                                public void gotResult(int i, String s, Set<String> set) {

                                }
                            });
                            finish();
                        }
                    });
                }

            }
    };
}
