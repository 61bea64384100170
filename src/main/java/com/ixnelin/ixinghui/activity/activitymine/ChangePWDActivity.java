/*
 * Password reset form: the account number goes in phone, a code requested by the code button is
 * typed into et_code, and the new password goes in pwd. The finish button's listener checks the
 * inputs in a fixed order and shows a toast for the first one that fails. Only when every check
 * passes does it call LoginRequest.resetPSW with the number, code, code id and password. Success
 * shows a toast and closes the screen; failure shows a toast and keeps the form filled in.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.VervifyCodeButton;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class ChangePWDActivity extends BaseActivity {

    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.phone)
    EditText phone;
    @InjectView(R.id.et_code)
    EditText et_code;
    @InjectView(R.id.code)
    VervifyCodeButton code;
    @InjectView(R.id.pwd)
    EditText pwd;
    @InjectView(R.id.finish)
    Button finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        ButterKnife.inject(this);

        initView();
    }

    private void initView() {
        myTitle.setTitleName(getResources().getString(R.string.change_pwd));
        myTitle.setBack(this);

        code.setBack(R.color.c5, R.color.maincolor);
        // The code button reads the number for its code request from phone.
        code.getVertifyCode(phone, codeListener);
        finish.setOnClickListener(finishListener);
    }

    private VervifyCodeButton.VertifyListener codeListener = new VervifyCodeButton.VertifyListener() {
        @Override
        public void onPrepare() {

        }

        @Override
        public void onSuccess(String id) {

        }

        @Override
        public void onError() {

        }
    };

    private View.OnClickListener finishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String phones = phone.getText().toString().trim();
            String codes = et_code.getText().toString().trim();
            String codeids = code.getCodeId();
            String psw = pwd.getText().toString().trim();
            // The checks stop at the first failure, so an empty phone is reported even when the
            // password is also too short.
            if (TextUtils.isEmpty(phones)) {
                Toast.makeText(ChangePWDActivity.this, "账号不能为空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(codes)) {
                Toast.makeText(ChangePWDActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(psw) || psw.length() < 8) {
                Toast.makeText(ChangePWDActivity.this, "密码不能少于8位", Toast.LENGTH_SHORT).show();
            } else if (MathUtil.shuzi(psw)) {
                Toast.makeText(ChangePWDActivity.this, "密码不能为纯数字", Toast.LENGTH_SHORT).show();
            } else {
                LoginRequest.getInstance().resetPSW(phones, codes, codeids, psw, new MDBaseResponseCallBack<BaseResponse>() {
                    @Override
                    public void onError(Exception error) {
                        Toast.makeText(ChangePWDActivity.this, "修改失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(BaseResponse response) {
                        Toast.makeText(ChangePWDActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        // Calls the activity's finish() method, not the button field named finish;
                        // Java keeps field names and method names apart.
                        finish();
                    }
                });
            }

        }
    };
}
