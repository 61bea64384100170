/*
 * Shows a security settings screen with a title bar and two rows, one opening a mobile-number
 * change screen and one opening a password change screen. onCreate sets the layout, injects the
 * views and only then runs initView, which labels the rows and registers the activity as their
 * click listener. onClick picks the next screen by the clicked view's id.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.CustomLinear;
import com.ixnelin.ixinghui.view.MyTitle;

public class SafetyActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.changephone)
    CustomLinear changephone;
    @InjectView(R.id.changepwd)
    CustomLinear changepwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety);
        // Must follow setContentView because the views are looked up in the content just set, and
        // must precede initView, which dereferences the injected fields.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {

        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.safy));

        changephone.setTV(getResources().getString(R.string.chage_phone));
        changepwd.setTV(getResources().getString(R.string.change_pwd));

        changephone.setOnClickListener(this);
        changepwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any id other than the two rows falls through and does nothing.
        switch (view.getId()) {
            case R.id.changephone:
                startActivity(new Intent(SafetyActivity.this, ChangeMobileActivity.class));
                break;
            case R.id.changepwd:
                startActivity(new Intent(SafetyActivity.this, ChangePWDActivity.class));
                break;
        }

    }
}
