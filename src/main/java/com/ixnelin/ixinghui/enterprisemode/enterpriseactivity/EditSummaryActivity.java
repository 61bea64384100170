/*
 * Lets the user write a summary for one product, and keeps unsent text as a local draft under a
 * key built from the product id. onCreate always asks the server for the saved summary. Non-empty
 * content fills the editor and marks it committed, while an empty answer or a failed request falls
 * back to the draft. The commit button sends the text and, on success, deletes the draft and
 * closes. Leaving through back clears the draft when the editor is empty, closes directly once a
 * summary exists, and otherwise asks through a popup whether to keep the draft.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.enterprisemode.bean.GetConclusionResponse;
import com.ixnelin.ixinghui.enterprisemode.dialog.PopWindowSaveDraft;
import com.ixnelin.ixinghui.request.request.EnterpriseRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.utils.MySharedpreferences;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

public class EditSummaryActivity extends BaseActivity {
    @InjectView(R.id.summary_ed)
    EditText summaryEd;//编辑概括
    @InjectView(R.id.text_length)
    TextView textLength;//剩余字数
    @InjectView(R.id.back_btn)
    ImageView backBtn;
    //标题名称
    @InjectView(R.id.title_name)
    TextView titleName;
    //右边点击文字
    @InjectView(R.id.right_text)
    TextView rightText;

    @InjectView(R.id.mainview)
    LinearLayout mainview;
    private PopWindowSaveDraft popWindowSaveDraft;
    private String productKey;
    private String productId;
    private boolean isCommit = false;//是否提交过概括

    /**
     * Only the product id travels in the intent; whether a summary already exists is learned from
     * the server, not from the caller.
     */
    public static void start(Context context, String productId) {
        Intent starter = new Intent(context, EditSummaryActivity.class);
        starter.putExtra("productId", productId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_summary);
        ButterKnife.inject(this);
        initView();
        // Must follow initView, which reads productId and productKey from the intent.
        getSummary();
    }

    private void initView() {
        if (getIntent() != null) {
            // The draft key appends "_1" to the product id, so for id 42 the draft is stored under
            // 42_1 while 42 is sent to the server.
            productKey = getIntent().getStringExtra("productId") + "_" + "1";
            productId = getIntent().getStringExtra("productId");
        }
        summaryEd.addTextChangedListener(watcher);
        backBtn.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }


    private void getSummary() {
        // With no product id no request is sent, isCommit stays false, and back() will prompt to
        // save any text typed.
        if (TextUtils.isEmpty(productId)) {
            summaryEd.setText("");
        } else {
            EnterpriseRequest.getInstance().getConclusion(productId, new MDBaseResponseCallBack<GetConclusionResponse>() {
                @Override
                public void onError(Exception e) {
                    // A failed request is treated as no saved summary: the stored draft, if any,
                    // is restored with the cursor at its end.
                    isCommit = false;
                    String draft = getSaveDraft(productKey);
                    if (TextUtils.isEmpty(draft)) {
                        summaryEd.setText("");
                    } else {
                        summaryEd.setText(draft);
                        summaryEd.setSelection(draft.length());
                    }
                }

                @Override
                public void onResponse(GetConclusionResponse response) {
                    // Server content wins over the draft and sets isCommit, so back() closes
                    // without a prompt; otherwise this branch matches onError.
                    if (response != null && response.conclusion != null && !TextUtils.isEmpty(response.conclusion.content)) {
                        summaryEd.setText(response.conclusion.content);
                        summaryEd.setSelection(response.conclusion.content.length());
                        isCommit = true;
                    } else {
                        isCommit = false;
                        String draft = getSaveDraft(productKey);
                        if (TextUtils.isEmpty(draft)) {
                            summaryEd.setText("");
                        } else {
                            summaryEd.setText(draft);
                            summaryEd.setSelection(draft.length());
                        }
                    }
                }
            });
        }
    }

    /**
     * 提交概括
     */
    private void commitSummary() {
        String content = summaryEd.getText().toString();
        // Empty text gets a toast and no request.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("提交内容不能为空~");
        } else {
            EnterpriseRequest.getInstance().insertConclusion(productId, content, new MDBaseResponseCallBack<BaseResponse>() {
                @Override
                public void onError(Exception e) {
                    ToastUtils.showShort("提交失败，请重试~");
                }

                @Override
                public void onResponse(BaseResponse response) {
                    // Success only toasts, then notSave removes the draft and closes the screen.
                    ToastUtils.showShort("提交成功");
                    notSave();
                }
            });
        }

    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Remaining count out of 800: a 300-character summary shows 500/800.
            textLength.setText((800 - charSequence.length()) + "/800");
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through back() so the draft prompt can appear. The back event is consumed
        // here and not passed to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses summaryEd's window token; the activity argument only provides the input method
            // service.
            imm.hideSoftInputFromWindow(summaryEd.getWindowToken(), 0);
        }
    }

    /**
     * 是否保存草稿提示
     */
    private void showSavePopwindow() {
        hideSoftInput(this);
        // Kept in a field so the callback can dismiss this popup after any result.
        popWindowSaveDraft = new PopWindowSaveDraft(mainview, this, new PopWindowSaveDraft.PopWindowSaveCallBack() {
            @Override
            public void onResult(String result) {
                // SAVE writes non-empty text under productKey and closes; NOT_SAVE clears the
                // draft through notSave; every result, CANCLE included, then dismisses the popup,
                // and CANCLE keeps the editor open.
                if ("SAVE".equals(result)) {
                    String tx = summaryEd.getText().toString();
                    if (!TextUtils.isEmpty(tx)) {
                        setSaveDraft(productKey, tx);
                    }
                    finish();
                } else if ("NOT_SAVE".equals(result)) {
                    notSave();
                    finish();
                } else if ("CANCLE".equals(result)) {
                }

                if (popWindowSaveDraft != null) {
                    popWindowSaveDraft.dismiss();
                }

                if (result.equals("hide")) {
                }

                if (result.equals("show")) {
                }
            }
        });
    }

    private void notSave() {
        // Deletes the draft under productKey only if one is stored, then closes; used after a
        // successful commit and for NOT_SAVE.
        String oldText = MySharedpreferences.getString(productKey);
        if (!TextUtils.isEmpty(oldText)) {
            MySharedpreferences.remove(productKey);
        }
        finish();
    }

    /**
     * 返回：内容为空时清除草稿，未提交过时提示保存草稿
     */
    private void back() {
        String text = summaryEd.getText().toString();
        // Empty editor: any draft is dropped and the screen closes. With text, a summary already
        // on the server closes without saving a draft; otherwise the save prompt opens.
        if (TextUtils.isEmpty(text)) {
            String oldText = MySharedpreferences.getString(productKey);
            if (!TextUtils.isEmpty(oldText)) {
                MySharedpreferences.remove(productKey);
            }
            finish();
        } else {
            if (isCommit) {
                finish();
            } else {
                showSavePopwindow();
            }
        }
    }

    /**
     * 获取草稿
     */
    private String getSaveDraft(String key) {
        // Reads the draft stored under the given key, which every caller here passes as
        // productKey.
        return MySharedpreferences.getString(key);
    }

    /**
     * 保存草稿
     */
    private void setSaveDraft(String key, String text) {
        MySharedpreferences.putString(key, text);
    }

    @Override
    public void onClick(View v) {
        // The back button and the hardware back key share back(); right_text submits the summary.
        switch (v.getId()) {
            case R.id.back_btn:
                back();
                break;
            case R.id.right_text:
                commitSummary();
                break;
            default:
                break;
        }
    }
}
