/*
 * Lets the user enter a new id and save it from the title bar's right button. The button is
 * enabled and fully opaque only while the trimmed input is non-empty, and a text watcher rechecks
 * this after every edit. On save, the text is checked by MathUtil.xinhuihao. If it passes, it is
 * stored through UserHelper and returned to the caller with result code 111 under the extra
 * "xinhui", and the screen finishes.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.Intent;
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

import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.view.MyTitle;

/******************************************************************************
 * Description :设置幸会号
 ******************************************************************************/
public class XinhuiNoActivity extends BaseActivity{
    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.ixinghui)
    EditText ixinghui;
    private TextView right;
    String imeetId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinhui_no);
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.xinhuino));
        myTitle.setRightButton(getResources().getString(R.string.save),saveListener);
        // Kept so that updateSave can style it. It must be read after setRightButton has created
        // the button.
        right=myTitle.getRightTextView();
        // Called once before any typing, so an empty field starts with save disabled.
        updateSave();
        ixinghui.addTextChangedListener(ixinghuiListener);
    }
    private void updateSave(){
        // Example: input of "  " trims to empty, so the button gets alpha 0.6 and is disabled.
        // "abc123" enables it at alpha 1.0.
        if(!TextUtils.isEmpty(ixinghui.getText().toString().trim())){
            right.setTextColor(getResources().getColor(R.color.c15));
            right.setAlpha(1.0f);
            right.setEnabled(true);
        }else {
            right.setTextColor(getResources().getColor(R.color.c15));
            right.setAlpha(0.6f);
            right.setEnabled(false);
        }
    }
    private TextWatcher ixinghuiListener=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-evaluates the save button after each edit. The other two callbacks do nothing.
            updateSave();
        }
    };
    private View.OnClickListener saveListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String imeet=ixinghui.getText().toString().trim();
            // The button is disabled for empty input, but the check is repeated here before
            // validation.
            if (TextUtils.isEmpty(imeet)){
                Toast.makeText(XinhuiNoActivity.this,"幸会号不能为空",Toast.LENGTH_SHORT).show();
            }else{
                if (!MathUtil.xinhuihao(imeet)){
                    Toast.makeText(XinhuiNoActivity.this,"幸会号必须是6-20的字母或数字",Toast.LENGTH_SHORT).show();
                }else{
                    // Stores the id through UserHelper before returning it to the caller.
                    UserHelper.getHelper().setImeetId(imeet);
                    Intent intent=new Intent();
                    intent.putExtra("xinhui", imeet);
                    // The caller must check for result code 111 and read the extra "xinhui".
                    setResult(111,intent);
                    finish();
                }

            }

        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the injected views once the activity is destroyed.
        ButterKnife.reset(this);
    }
}
