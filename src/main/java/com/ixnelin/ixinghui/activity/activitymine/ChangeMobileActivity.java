/*
 * First step of changing the account's phone number. The user enters the number in
 * etOldPwdChangeMobile, asks tvGetCode for a code and types it into et_code, then taps next. The
 * click handler sends the number, the typed code and the code id held by tvGetCode through
 * MineRequest.applyChangePhoneNo. On success it opens ChangeNewPhoneActivity and closes itself; on
 * error it shows a toast and stays on this screen.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.Intent;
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

public class ChangeMobileActivity extends BaseActivity {

    @InjectView(R.id.frame_title_change_mobile)
    FrameLayout frameTitleChangeMobile;
    @InjectView(R.id.tv_tip_change_mobile)
    TextView tvTipChangeMobile;
    @InjectView(R.id.et_old_pwd_change_mobile)
    EditText etOldPwdChangeMobile;
    @InjectView(R.id.btn_next_change_mobile)
    Button btnNextChangeMobile;
    @InjectView(R.id.et_code)
    EditText et_code;
    @InjectView(R.id.tv_get_code)
    VervifyCodeButton tvGetCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile);
        // Must follow setContentView so the layout's views exist when ButterKnife looks them up;
        // every listener wired below reads these fields.
        ButterKnife.inject(this);

        addTitleView(frameTitleChangeMobile, "修改手机号");

        btnNextChangeMobile.setOnClickListener(clickListener);

        // The code button takes its number from etOldPwdChangeMobile, so the same field supplies
        // the number both for the code request and for the submit in clickListener.
        tvGetCode.getVertifyCode(etOldPwdChangeMobile, phoneListener);
        tvGetCode.setBack(R.color.c5, R.color.maincolor);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the view fields that ButterKnife.inject set in onCreate.
        ButterKnife.reset(this);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String phone = etOldPwdChangeMobile.getText().toString().trim();
            String code = et_code.getText().toString().trim();
            // The code id is read from tvGetCode at click time rather than kept in this activity.
            String codeid = tvGetCode.getCodeId();

            MineRequest.getInstance().applyChangePhoneNo(phone, code, codeid, new MDBaseResponseCallBack<BaseResponse>() {
                @Override
                public void onError(Exception error) {
                    Toast.makeText(ChangeMobileActivity.this, "修改手机号失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(BaseResponse response) {
                    // Only a successful response moves on to the next step; finish() takes this
                    // screen off the back stack, so going back from the new-number screen does not
                    // return here.
                    Intent intent = new Intent(ChangeMobileActivity.this, ChangeNewPhoneActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
    };

    private VervifyCodeButton.VertifyListener phoneListener = new VervifyCodeButton.VertifyListener() {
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
}
