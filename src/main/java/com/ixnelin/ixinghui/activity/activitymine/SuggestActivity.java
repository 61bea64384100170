/*
 * Collects feedback text and a contact entry and sends them to the server. onCreate binds the
 * annotated views, then initView looks up the send button and contact box by id and wires two
 * listeners. A text watcher restyles the title bar's right text and refreshes a character counter
 * on every edit. A click handler checks that both inputs are non-blank before calling
 * MineRequest.suggest; a successful reply thanks the user and closes the screen, while a failed
 * one only shows a network toast.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.view.MyTitle;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class SuggestActivity extends BaseActivity {
    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.et)
    EditText et;
    @InjectView(R.id.tv_suggest)
    TextView tv_suggest;
    private TextView right;
    TextView suggest;
    EditText et_adress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        // Must come after setContentView because binding looks the ids up in the inflated layout;
        // initView relies on myTitle and et being set.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        suggest = (TextView) findViewById(R.id.suggest);
        et_adress = (EditText) findViewById(R.id.et_adress);
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.suggest_feedback));
        // Cached here so the text watcher can restyle it on each edit without asking the title
        // again.
        right = myTitle.getRightTextView();
        et.addTextChangedListener(etListener);
        suggest.setOnClickListener(sendListener);
    }

    private View.OnClickListener sendListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both inputs are trimmed, so text that is only spaces counts as empty and is not
            // sent.
            String advice = et.getText().toString().trim();
            String contact  = et_adress.getText().toString().trim();
            if (TextUtils.isEmpty(advice)) {
                Toast.makeText(SuggestActivity.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(contact)) {
                Toast.makeText(SuggestActivity.this, "请输入邮箱或者电话不能为空", Toast.LENGTH_SHORT).show();
            } else {
                MineRequest.getInstance().suggest(advice,contact,new MDBaseResponseCallBack<BaseResponse>() {
                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(SuggestActivity.this, "建议发送失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(BaseResponse response) {
                        Toast.makeText(SuggestActivity.this, "多谢您对我们宝贵的建议，我们会尽快处理！", Toast.LENGTH_SHORT).show();
                        // finish only runs on success, so after an error the typed text stays for
                        // another try.
                        finish();
                    }
                });
            }
        }
    };

    private TextWatcher etListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateRight();
            updateTV();
        }
    };

    /**
     * Both branches use the same color; only the alpha (1 or 0.8) and the enabled state differ,
     * chosen by whether the trimmed text is empty.
     */
    private void updateRight() {
        if (!TextUtils.isEmpty(et.getText().toString().trim())) {
            right.setTextColor(getResources().getColor(R.color.c15));
            right.setAlpha(1);
            right.setEnabled(true);
        } else {
            right.setTextColor(getResources().getColor(R.color.c15));
            right.setAlpha(0.8f);
            right.setEnabled(false);
        }
    }

    private void updateTV() {
        // Counts the untrimmed length, so spaces count here even though sending ignores them; for
        // example, typing "ab " formats suggest_tv with 3.
        int length = et.getText().length();
        String str = String.format(getResources().getString(R.string.suggest_tv),length);
        tv_suggest.setText(str);
    }
}
