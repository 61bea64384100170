/*
 * Edits the user's self-introduction and returns it to the caller. onCreate injects the views
 * through ButterKnife, fills the editor from the desp intent extra and adds a save button to the
 * title. updateRight runs once and again after every edit to refresh the character counter and the
 * save button's opacity. Saving stores the trimmed text through UserHelper and finishes with
 * result code 112, carrying the text in the jianjie extra; empty input is refused with a toast.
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
import com.ixnelin.ixinghui.view.MyTitle;

public class PersonalDespActivity extends BaseActivity {

    String desp;
    @InjectView(R.id.tv_suggest)
    TextView tv_suggest;
    @InjectView(R.id.et)
    EditText et2;
    @InjectView(R.id.my_title)
    MyTitle myTitle;
    private TextView right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_desp);
        // Must run after setContentView and before any use of et2, tv_suggest or myTitle, which
        // stay null until injection.
        ButterKnife.inject(this);

        desp = getIntent().getStringExtra("desp");
        et2.setText(desp);

        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.desp));
        myTitle.setRightButton(getResources().getString(R.string.save), saveListener);
        // right exists only after setRightButton. updateRight runs before the watcher is added, so
        // the counter matches the initial text.
        right = myTitle.getRightTextView();
        updateRight();
        et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateRight();
            }
        });
    }

    private void updateRight() {
        // Counts the trimmed text, so "  ab  " shows 2/250. Both branches set the same color, so
        // only the alpha separates empty (0.8) from non-empty (1.0).
        String str = et2.getText().toString().trim();
        if (TextUtils.isEmpty(str)) {
            right.setTextColor(getResources().getColor(R.color.c15));
            tv_suggest.setText("0/250");
            right.setAlpha(0.8f);
        } else {
            right.setTextColor(getResources().getColor(R.color.c15));
            right.setAlpha(1.0f);
            tv_suggest.setText(str.length()+"/250");
        }
    }

    private View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Trims before both the check and the save, so whitespace-only input counts as empty.
            String content = et2.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(PersonalDespActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
            } else {
                UserHelper.getHelper().setIntroduce(content);
                Toast.makeText(PersonalDespActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("jianjie", content);
                // The caller reads the new text by matching result code 112 and the jianjie extra.
                setResult(112, intent);
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the injected fields after the superclass teardown.
        ButterKnife.reset(this);
    }
}
