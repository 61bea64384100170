/*
 * Second step of the phone change: the user enters the new number in phone, gets a code through
 * the code button and types it into et_code. Text watchers on both fields call updateButton, so
 * the next button's label follows whether both fields are filled. Tapping next submits the number,
 * the typed code and the button's code id through MineRequest.changePhoneNo. On success the new
 * number is stored in UserHelper and the screen closes; on error a toast appears.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.VervifyCodeButton;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class ChangeNewPhoneActivity extends BaseActivity {

    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.phone)
    EditText phone;
    @InjectView(R.id.code)
    VervifyCodeButton code;
    @InjectView(R.id.et_code)
    EditText et_code;
    @InjectView(R.id.next)
    Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_new_phone);
        ButterKnife.inject(this);

        initView();
    }

    private void initView() {
        myTitle.setBack(this);

        myTitle.setTitleName(getResources().getString(R.string.chage_phone));
        phone.addTextChangedListener(phoneListener);
        // The code button reads the number to send from phone, the same field the submit reads.
        code.getVertifyCode(phone, codeListener);
        code.setBack(R.color.c5, R.color.c0);
        et_code.addTextChangedListener(etCodeListener);
        next.setOnClickListener(nextListener);
    }

    /**
     * Only afterTextChanged does work here; the other two callbacks are required by the
     * TextWatcher interface.
     */
    private TextWatcher phoneListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateButton();
        }
    };

    private TextWatcher etCodeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateButton();
        }
    };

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

    /**
     * Uses trimmed text, so a field holding only spaces counts as empty: with phone "123" and
     * et_code "  " the label stays next, and typing a digit into et_code switches it to finish.
     * Only the label changes; the button's click listener is the same either way.
     */
    private void updateButton() {
        if (TextUtils.isEmpty(phone.getText().toString().trim()) || TextUtils.isEmpty(et_code.getText().toString().trim())) {
            next.setText(getResources().getString(R.string.next));
        } else {
            next.setText(getResources().getString(R.string.finish));
        }
    }

    private View.OnClickListener nextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Declared final so the callback below can store exactly the number that was
            // submitted, even if the field is edited while the request runs.
            final String phoneto = phone.getText().toString().trim();
            String codeid = code.getCodeId();
            String etcodes = et_code.getText().toString().trim();

            MineRequest.getInstance().changePhoneNo(phoneto, etcodes, codeid, new MDBaseResponseCallBack<BaseResponse>() {
                @Override
                public void onError(Exception error) {
                    Toast.makeText(ChangeNewPhoneActivity.this, "修改手机号失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(BaseResponse response) {
                    Toast.makeText(ChangeNewPhoneActivity.this, "修改手机号成功", Toast.LENGTH_SHORT).show();
                    // The locally kept phone number changes only after the server accepts the
                    // change.
                    UserHelper.getHelper().setPhoneNo(phoneto);
                    finish();
                }
            });
        }
    };


}
