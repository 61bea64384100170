/*
 * Report screen. startSelf() packs the reported item's id, type and user into the intent, and
 * onCreate reads them back. commit() sends them through NewsRequest.report together with the
 * chosen reason's label and any extra text. An isCommiting flag stops a second submit while a
 * request is out, and success closes the screen.
 */
package com.ixnelin.ixinghui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.request.request.NewsRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.view.MyTitle;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

/**
 * 举报。refId是被举报内容的id，type见NewsRequest.report，beUserId是被举报的用户
 */
public class ReportActivity extends BaseActivity {
    private MyTitle myTitle;
    private RadioGroup reasons;
    private EditText other;
    private TextView commit;
    private String refId;
    private String type;
    private String beUserId;
    private boolean isCommiting;

    public static void startSelf(Context context, String refId, String type, String beUserId) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("refId", refId);
        intent.putExtra("type", type);
        intent.putExtra("beUserId", beUserId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        refId = getIntent().getStringExtra("refId");
        type = getIntent().getStringExtra("type");
        beUserId = getIntent().getStringExtra("beUserId");
        myTitle = (MyTitle) findViewById(R.id.my_title);
        reasons = (RadioGroup) findViewById(R.id.report_reasons);
        other = (EditText) findViewById(R.id.report_other);
        commit = (TextView) findViewById(R.id.report_commit);
        myTitle.setBack(this);
        myTitle.setTitleName("举报");
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void commit() {
        // With nothing checked the id is -1, so findViewById returns null, which the check below
        // catches.
        RadioButton checked = (RadioButton) findViewById(reasons.getCheckedRadioButtonId());
        if (checked == null) {
            ToastUtils.showShort("请选择举报原因");
            return;
        }
        // The reason check comes first so a missing reason still shows its toast; this guard then
        // drops taps while a report is in flight.
        if (isCommiting) {
            return;
        }
        isCommiting = true;
        // The extra text is trimmed, and blank input is sent as null rather than as an empty
        // string.
        String otherContent = other.getText().toString().trim();
        // The reason sent is the label of the checked button, not its id.
        NewsRequest.getInstance().report(refId, type, beUserId, checked.getText().toString(),
                TextUtils.isEmpty(otherContent) ? null : otherContent, new MDBaseResponseCallBack<BaseResponse>() {
                    @Override
                    public void onError(Exception e) {
                        // Only a failure resets the flag, so the user can retry; on success the
                        // screen finishes instead, so the flag is not needed again.
                        isCommiting = false;
                        ToastUtils.showShort("举报失败，请检查网络");
                    }

                    @Override
                    public void onResponse(BaseResponse response) {
                        ToastUtils.showShort("举报成功");
                        finish();
                    }
                });
    }
}
