/*
 * Runs the login-by-SMS-code screen: the phone number, a login mode and a code id arrive in the
 * launching Intent, and the user fills six one-digit boxes by typing or by pasting from the
 * clipboard. The commit listener joins the boxes, checks the length and the MathUtil.shuzi test,
 * then sends a personal or an enterprise login request depending on loginType. On success it
 * stores the session in MySharedpreferences (and, for personal users, in UserHelper), registers a
 * push alias, opens the matching main screen and finishes. The resend button can fetch a new code,
 * and its success callback replaces codeId, so a later commit uses the newest id.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.hyphenate.easeui.controller.UserHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterpriseLoginBindIdActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterprisemodeMainActivity;
import com.ixnelin.ixinghui.request.request.EnterpriseRequest;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.response.enterprise_response.LoginCodeCompanyResponse;
import com.ixnelin.ixinghui.response.login_response.RegistNewResponse;
import com.ixnelin.ixinghui.utils.GetUrl;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.VervifyCodeButton;

import java.util.Set;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.MD5;

/**
 * 验证码登陆
 */

public class LoginByCodeActivity extends BaseActivity {

    private MyTitle myTitle;
    /**
     * phoneNum_a feeds the resend button, phoneNumTv only displays the number, and code_num_1 to
     * code_num_6 each hold one digit in order.
     */
    private EditText phoneNum_a, code_num_1, code_num_2, code_num_3, code_num_4, code_num_5, code_num_6;
    private TextView phoneNumTv;
    private LinearLayout activityreset;
    /**
     * Created lazily by pasteToResult on its first call and reused afterwards.
     */
    ClipboardManager mClipboard;
    /**
     * Set once in onCreate from the "PhoneNum" extra and sent unchanged in both login requests; it
     * is not re-read from phoneNum_a.
     */
    private String PhoneNum;
    TextView commit, xieyineirong;
    ImageView choosexieyi;
    LinearLayout xieyi;
    VervifyCodeButton resend;
    boolean isSure = true;
    private TextView paste_code;//粘贴验证码
    //0注册用户进入登录，1企业用户进入登录
    int loginType;
    /**
     * Starts as the "codeId" extra and is replaced on each successful resend; both login requests
     * send whatever value it holds at commit time.
     */
    String codeId;
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Two analytics events are recorded every time the screen is created, before the layout is
        // set.
        MobclickAgent.onEvent(LoginByCodeActivity.this, "Y_11");
        //验证码登录 Y_1
        MobclickAgent.onEvent(LoginByCodeActivity.this, "Y_1");
        setContentView( R.layout.activity_reset_pass_word_succese );
        activityreset= (LinearLayout)findViewById( R.id.activity_reset);
        setViewBackgroundColor(activityreset);
        // If the extra is missing, PhoneNum is null and the later ""+PhoneNum concatenations
        // display the text "null".
        PhoneNum = getIntent().getStringExtra("PhoneNum");
        // A missing "loginMode" extra gives 0, which takes the personal-login path in
        // commitListener.
        loginType = getIntent().getIntExtra("loginMode",0);
        codeId = getIntent().getStringExtra("codeId");
        commit = (TextView) findViewById( R.id.commit );
        xieyi = (LinearLayout) findViewById( R.id.xieyi );
        xieyineirong = (TextView) findViewById( R.id.xieyineirong );
        choosexieyi = (ImageView) findViewById( R.id.choosexieyi );
        resend = (VervifyCodeButton) findViewById( R.id.resend );
        commit = (TextView) findViewById( R.id.commit );
        xieyi = (LinearLayout) findViewById( R.id.xieyi );
        xieyineirong = (TextView) findViewById( R.id.xieyineirong );
        choosexieyi = (ImageView) findViewById( R.id.choosexieyi );
        resend = (VervifyCodeButton) findViewById( R.id.resend );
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
        // Must run after all findViewById calls, because initView dereferences every view field.
        initView();
    }


    private void initView() {
        myTitle.setBack(this);
        myTitle.setTitleName("验证码登录");
        phoneNumTv.setText(""+PhoneNum);
        // Called before any input exists, so the commit button is enabled and styled from the
        // start, and validation happens only inside commitListener.
        updateRegist();
        phoneNum_a.setText(""+PhoneNum);
        commit.setOnClickListener( commitListener );
        resend.setBack( R.drawable.white, R.drawable.white, R.drawable.white );
        code_num_1.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ) {
                // count == 1 means exactly one character was inserted, so typing a digit moves
                // focus to the next box; deleting gives count 0 and leaves focus where it is.
                if (count == 1) {
                    code_num_2.setFocusable( true );
                    code_num_2.setFocusableInTouchMode( true );
                    code_num_2.requestFocus();
                    code_num_2.findFocus();
                }
            }

            @Override
            public void afterTextChanged( Editable s ) {

            }
        } );
        code_num_2.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ) {
                // Same forward step as the first box, from box 2 to box 3.
                if (count == 1) {
                    code_num_3.setFocusable( true );
                    code_num_3.setFocusableInTouchMode( true );
                    code_num_3.requestFocus();
                    code_num_3.findFocus();
                }
            }

            @Override
            public void afterTextChanged( Editable s ) {

            }
        } );
        code_num_3.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ) {
                // Same forward step, from box 3 to box 4.
                if (count == 1) {
                    code_num_4.setFocusable( true );
                    code_num_4.setFocusableInTouchMode( true );
                    code_num_4.requestFocus();
                    code_num_4.findFocus();
                }
            }

            @Override
            public void afterTextChanged( Editable s ) {

            }
        } );
        code_num_4.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ) {
                // Same forward step, from box 4 to box 5.
                if (count == 1) {
                    code_num_5.setFocusable( true );
                    code_num_5.setFocusableInTouchMode( true );
                    code_num_5.requestFocus();
                    code_num_5.findFocus();
                }
            }

            @Override
            public void afterTextChanged( Editable s ) {

            }
        } );
        code_num_5.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ) {
                // Same forward step, from box 5 to box 6; the sixth box has no watcher logic, so
                // focus stays there.
                if (count == 1) {
                    code_num_6.setFocusable( true );
                    code_num_6.setFocusableInTouchMode( true );
                    code_num_6.requestFocus();
                    code_num_6.findFocus();
                }
            }

            @Override
            public void afterTextChanged( Editable s ) {

            }
        } );
        code_num_6.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ) {

            }

            @Override
            public void afterTextChanged( Editable s ) {

            }
        } );

        paste_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(LoginByCodeActivity.this, "Y_8");
            }
        });

        // The button is handed the phone EditText and this listener; only onSuccess does any work
        // here.
        resend.getVertifyCode( phoneNum_a, new VervifyCodeButton.VertifyListener() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess( String codeid ) {
                // Overwriting codeId ties the next login to the code just sent, not to the one
                // passed in by the Intent.
                codeId = codeid;
                //点击发送验证码 Y_9
                MobclickAgent.onEvent(LoginByCodeActivity.this, "Y_9");

            }

            @Override
            public void onError() {
            }
        } );

        //验证码粘贴
        paste_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(LoginByCodeActivity.this, "Y_8");
                // An empty clipboard gives "", which fails the length test and shows the toast.
                String code=pasteToResult();
                // The whole clipboard text must be exactly six characters and pass MathUtil.shuzi;
                // for example "123456" passes, while " 123456" (7 characters) or "12345" (5) goes
                // to the toast.
                if (MathUtil.shuzi(code)&&code.length()==6){
                    // Each setText inserts one character, which fires that box's watcher with
                    // count 1, so focus moves along and ends on code_num_6 after the paste.
                    code_num_1.setText(code.substring(0,1));
                    code_num_2.setText(code.substring(1,2));
                    code_num_3.setText(code.substring(2,3));
                    code_num_4.setText(code.substring(3,4));
                    code_num_5.setText(code.substring(4,5));
                    code_num_6.setText(code.substring(5));
                }else {
                    Toast.makeText(LoginByCodeActivity.this,"请复制正确的验证码",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    private View.OnClickListener commitListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            //Y_10
            MobclickAgent.onEvent(LoginByCodeActivity.this, "Y_10");

            // Boxes are joined in order 1 to 6; an empty box just shortens the result, so
            // "1","2","","4","5","6" gives "12456".
            String code = code_num_1.getText().toString() + code_num_2.getText().toString() +
                    code_num_3.getText().toString() + code_num_4.getText().toString() +
                    code_num_5.getText().toString() + code_num_6.getText().toString();
            // Length is checked on the joined string, not per box, so a box holding two characters
            // with another left empty still adds up to six and passes this check.
            if (code.length()!=6) {
                Toast.makeText(LoginByCodeActivity.this,"请输入6位验证码",Toast.LENGTH_SHORT).show();
            } else {

                if (!MathUtil.shuzi(code)){
                    Toast.makeText(LoginByCodeActivity.this,"验证码需为纯数字",Toast.LENGTH_SHORT).show();
                }else {
                    // Only 0 selects personal login; any other value, not just 1, takes the
                    // enterprise branch.
                    if (loginType==0) {//验证码登陆
                        LoginRequest.getInstance().loginCode(PhoneNum,code,codeId,new MDBaseResponseCallBack<RegistNewResponse>() {

                            @Override
                            public void onError(Exception e) {
                                Toast.makeText(LoginByCodeActivity.this,"登录失败，请重试",Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(RegistNewResponse response) {
                                // User id, token and phone are saved first; "pwd" is set to an
                                // empty string because this login used no password.
                                MySharedpreferences.putString( "userId", "" + response.getUser().getUserId() );
                                MySharedpreferences.putString( "token", response.getToken() );
                                MySharedpreferences.putString( "phone", response.getUser().getPhoneNo() );
                                MySharedpreferences.putString( "pwd", "" );

                                // The same id, phone and token are mirrored into the UserHelper
                                // singleton alongside the preferences.
                                UserHelper.getHelper().setUserId( ""+response.getUser().getUserId());
                                UserHelper.getHelper().setPhoneNo( response.getUser().getPhoneNo());
                                UserHelper.getHelper().setToken( response.getToken());
                                // When the response has a null or empty Hxpwd, an MD5 of the phone
                                // number is stored as "Hxpsw" instead, so that key is always
                                // written.
                                if(TextUtils.isEmpty( response.getUser().getHxpwd())||"".equals( response.getUser().getHxpwd()) ){
                                    MySharedpreferences.putString( "Hxpsw", MD5.md5( response.getUser().getPhoneNo()) );
                                }else{
                                    MySharedpreferences.putString( "Hxpsw", response.getUser().getHxpwd() );
                                }

                                // Login flags are set before MainActivity is started, so they are
                                // already stored when it is created; isYkLogin is cleared here.
                                MySharedpreferences.putOtherBoolean( "isLogin", true );
                                MySharedpreferences.putOtherBoolean( "isYkLogin", false );
                                UserHelper.getHelper().setLogin( true );

                                //跳回主页面
                                Intent intent = new Intent( LoginByCodeActivity.this, MainActivity.class );
                                startActivity( intent );

                                // Personal users get an alias of "C" plus the user id, for example
                                // user id 42 gives "C42"; the callback ignores the result.
                                JPushInterface.setAliasAndTags(MyApp.context, "C" + response.getUser().getUserId(), GetUrl.getJPushSetTags(), new TagAliasCallback() {

                                    @Override
                                    public void gotResult( int i, String s, Set<String> set ) {

                                    }
                                } );
                                // Finishing removes this screen, so back from MainActivity does
                                // not return to code entry.
                                finish();

                            }
                        });

                    } else {//企业版登录
                        // The enterprise call also sends the device registration id from
                        // UmengRegistrar, with the arguments ordered code, codeId, phone.
                        EnterpriseRequest.getInstance().loginCodeCompany(code,codeId, PhoneNum,UmengRegistrar.getRegistrationId(MyApp.getContext()), new MDBaseResponseCallBack<LoginCodeCompanyResponse>() {


                            @Override
                            public void onError(Exception e) {
                                // Failure clears the waiting indicator and shows a retry toast;
                                // the entered digits stay in place.
                                stopWaitByios();
                                Toast.makeText(LoginByCodeActivity.this,"登录失败，请重试",Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(LoginCodeCompanyResponse response) {
                                // Status 0 or 1 means the account still needs binding: the phone
                                // and the status (as a string) go to
                                // EnterpriseLoginBindIdActivity, and this screen is not finished.
                                if (response.getStatus()==1 || response.getStatus()==0){
                                    Intent intent = new Intent(LoginByCodeActivity.this,EnterpriseLoginBindIdActivity.class);
                                    intent.putExtra("phoneNo",PhoneNum);
                                    intent.putExtra("status",""+response.getStatus());
                                    startActivity(intent);
                                }else{

                                    // Every other status is treated as a completed enterprise
                                    // login and reads its fields from getLoginCompany().
                                    stopWaitByios();

                                    // isQYLogin marks enterprise mode; userId and token share keys
                                    // with the personal path, so an enterprise login overwrites
                                    // them.
                                    MySharedpreferences.putOtherBoolean( "isQYLogin", true );
                                    MySharedpreferences.putString( "userId", "" + response.getLoginCompany().getUserId() );
                                    MySharedpreferences.putString( "QYCompanyId",""+response.getLoginCompany().getCompanyId() );
                                    // The ""+ prefix turns a null token, welcome message or role
                                    // into the text "null" instead of storing null.
                                    MySharedpreferences.putString( "token",""+response.getLoginCompany().getToken() );
                                    MySharedpreferences.putString( "QYWelcomeMsg",""+response.getLoginCompany().getWelcomeMsg() );
                                    MySharedpreferences.putString( "QYRole",""+response.getLoginCompany().getRole() );

                                    Intent intent = new Intent( LoginByCodeActivity.this, EnterprisemodeMainActivity.class );
                                    startActivity( intent );

                                    // Enterprise users get an alias of "B" plus the user id, kept
                                    // separate from the "C" aliases of personal users.
                                    JPushInterface.setAliasAndTags(MyApp.context, "B" + response.getLoginCompany().getUserId(), GetUrl.getJPushSetTags(), new TagAliasCallback() {

                                        @Override
                                        public void gotResult( int i, String s, Set<String> set ) {

                                        }
                                    } );

                                    // Finished only in the logged-in branch; the binding branch
                                    // leaves this screen on the back stack.
                                    finish();
                                }
                            }
                        } );
                    }
                }
            }
        }
    };
    /**
     * 获取剪切板数据， 如果是多选， 需要循环取出
     */
    private String pasteToResult() {
        // The clipboard service is fetched on the first paste only and cached in mClipboard.
        if (mClipboard == null) {
            mClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); // 获取系统剪贴板
        }
        String resultString = "";
        if (mClipboard.hasPrimaryClip()) {

            ClipData clipData = mClipboard.getPrimaryClip();
            // Each clip item is turned into text with coerceToText and appended in order, so two
            // items "123" and "456" give "123456".
            int count = clipData.getItemCount();
            for (int i = 0; i < count; ++i) {
                ClipData.Item item = clipData.getItemAt(i);
                CharSequence str = item.coerceToText( LoginByCodeActivity.this);
                resultString += str;
            }
        }
        // Returns "" when the clipboard has no primary clip, which the caller rejects as not six
        // characters.
        return resultString;


    }
    private void updateRegist() {
        // This only sets the yellow background and enables the button; it checks nothing about the
        // input.
        commit.setBackgroundResource( R.drawable.shape_react_yellow );
        commit.setEnabled( true );
    }
}
