/*
 * Screen for changing the phone number: views are injected, the title is added, and the
 * verification-code button is attached to the phone field. Pressing the next button sends the
 * typed phone number, the typed code and the code id held by the button to applyChangePhoneNo. A
 * failed request shows a failure toast.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.view.VervifyCodeButton;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * @explain: 绑定手机号
 */
public class EnterpriseBindPhoneActivity extends BaseActivity {

    @InjectView(R.id.frame_title_change_mobile)
    FrameLayout frameTitleChangeMobile;
    @InjectView(R.id.tv_tip_change_mobile)
    TextView tvTipChangeMobile;
    @InjectView(R.id.et_old_pwd_change_mobile)
    EditText etOldPwdChangeMobile;
    @InjectView(R.id.tv_get_code)
    VervifyCodeButton tvGetCode;
    @InjectView(R.id.btn_next_change_mobile)
    Button btnNextChangeMobile;
    @InjectView(R.id.et_code)
    EditText et_code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_bind_phone);
        // Injection has to follow setContentView, because the views are looked up in the inflated
        // layout, and it has to come before any use of the fields below.
        ButterKnife.inject(this);
        addTitleView(frameTitleChangeMobile, "修改手机号");

        btnNextChangeMobile.setOnClickListener(clickListener);
        // The code button is given the phone field to read from and phoneListener for its
        // callbacks.
        tvGetCode.getVertifyCode(etOldPwdChangeMobile, phoneListener);
        tvGetCode.setBack(R.color.c5, R.color.maincolor);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The text of etOldPwdChangeMobile is sent as the phone number. Both inputs are
            // trimmed, and the code id is whatever the button holds at click time.
            String phoneNo = etOldPwdChangeMobile.getText().toString().trim();
            String code = et_code.getText().toString().trim();
            String codeId = tvGetCode.getCodeId();
            MineRequest.getInstance().applyChangePhoneNo(phoneNo, code, codeId, new MDBaseResponseCallBack<BaseResponse>() {
                @Override
                public void onError(Exception e) {
                    Toast.makeText(EnterpriseBindPhoneActivity.this, "修改手机号失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(BaseResponse response) {

                }
            });
        }
    };

    private VervifyCodeButton.VertifyListener phoneListener = new VervifyCodeButton.VertifyListener() {
        @Override
        public void onPrepare() {

        }

        @Override
        public void onSuccess(String codeid) {

        }

        @Override
        public void onError() {

        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the injected fields after the activity is torn down.
        ButterKnife.reset(this);
    }
}
