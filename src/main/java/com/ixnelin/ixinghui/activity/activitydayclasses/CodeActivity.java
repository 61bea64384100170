/*
 * Redeems a code for a course or account credit. On creation the activity reads whatever text the
 * clipboard holds, and the user can type a code or tap a label to copy that clipboard text into
 * the field. The button sends the typed code if it is exactly 16 characters, and otherwise sends
 * the clipboard text. On success it opens the course detail or recharge screen, clears the
 * clipboard and closes itself.
 */
package com.ixnelin.ixinghui.activity.activitydayclasses;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.response.dayclassesresponse.ConversionResponse;
import com.ixnelin.ixinghui.view.MyTitle;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class CodeActivity extends BaseActivity implements View.OnClickListener {

    private MyTitle mt_code;
    private EditText tv_code_1;
    private Button bt_code;
    RelativeLayout line;
    private TextView tv_code_desp;
    private TextView copy_code;
    ClipboardManager mClipboard;
    /**
     * Clipboard text captured once in onCreate and not refreshed afterwards; it is never null,
     * only empty when nothing was copied.
     */
    String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        // pasteToResult must run before init, because it also sets mClipboard, which the success
        // callback later uses to clear the clipboard.
        code =pasteToResult();
        init();
    }
    /**
     * Joins the text of every clipboard item into one string; for example two items "AB" and "CD"
     * give "ABCD". It returns "" when there is no primary clip.
     */
    private String pasteToResult() {

        if (mClipboard == null) {
            mClipboard = (ClipboardManager)
                    getSystemService(Context.CLIPBOARD_SERVICE);
        }
        String resultString = "";
        if (mClipboard.hasPrimaryClip()) {
            ClipData clipData = mClipboard.getPrimaryClip();
            int count = clipData.getItemCount();
            for (int i = 0; i < count; i++) {
                ClipData.Item item = clipData.getItemAt(i);
                CharSequence str = item.coerceToText(this);
                resultString += str;//遍历所有剪切板中文本条目
            }
        }
        return resultString;

    }

    private void init() {
        mt_code = (MyTitle) findViewById(R.id.mt_code);
        tv_code_1 = (EditText) findViewById(R.id.tv_code_1);
        bt_code = (Button) findViewById(R.id.bt_code);
        line=(RelativeLayout)findViewById(R.id.line);
        tv_code_desp=(TextView)findViewById(R.id.tv_code_desp);
        copy_code=(TextView)findViewById(R.id.copy_code);

        bt_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null result means the typed code was not 16 characters, so the clipboard text
                // is sent instead; if that is also empty, no request is made.
                String result=getResult();
                if (result==null){
                    result=code;
                }
                if (!TextUtils.isEmpty(result)&&result!=""){
                    DayClassesRequest.getInstance().conversion(result, new MDBaseResponseCallBack<ConversionResponse>() {
                        @Override
                        public void onError(Exception e) {
                            Toast.makeText(CodeActivity.this,"兑换失败",Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(ConversionResponse response) {
                            String money = response.getMoney();
                            String productId = response.getProductId();
                            // Navigation depends on which field came back: only a product id opens
                            // that course's detail, and only money opens the recharge screen. With
                            // both or neither there is no navigation, but the toast still shows
                            // and the screen still finishes.
                            if (TextUtils.isEmpty(money)&&!TextUtils.isEmpty(productId)){
                                DayClassesDetailActivity.startSelf(CodeActivity.this,productId,"0");
                            }else if (TextUtils.isEmpty(productId)&&!TextUtils.isEmpty(money)){
                                startActivity(new Intent(CodeActivity.this,MoneyActivity.class));
                            }
                            if (response.getDistribution()==1){
                                Toast.makeText(CodeActivity.this, "您已获得神课权限", Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(CodeActivity.this,"兑换成功",Toast.LENGTH_SHORT).show();
                            }
                            // Clearing the clipboard keeps pasteToResult from picking up the same
                            // redeemed code the next time this screen opens.
                            mClipboard.setText("");
                            finish();
                        }
                    });

                }
            }
        });

        copy_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fills the input with the trimmed clipboard text, so the next button press sends
                // it, provided it is 16 characters.
                tv_code_1.setText(code.toString().trim());
            }
        });



        mt_code.setBack(this);
        mt_code.setTitleName("兑换码");
        tv_code_1.requestFocus();



    }

    private String getResult(){
        // The length check runs after trimming and uppercasing, so " abcd1234efgh5678 " passes as
        // "ABCD1234EFGH5678", while "abcd" shows the incomplete-code toast and returns null.
        String temp1 = tv_code_1.getText().toString().trim().toUpperCase();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(temp1);
        String result=stringBuffer.toString();
        if (result.length()!=16){
            Toast.makeText(this, "你的兑换码未输入完全", Toast.LENGTH_SHORT).show();
            result=null;
        }
        return result;
    }

    @Override
    public void onClick(View view) {
    }


}
