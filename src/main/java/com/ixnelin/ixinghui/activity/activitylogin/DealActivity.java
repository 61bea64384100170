/*
 * Shows the agreement screen; its content comes from the layout, and the code only sets up the
 * header with a back action and a title.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import android.os.Bundle;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyTitle;

/**
 * 用户协议
 */
public class DealActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal);
        MyTitle myTitle = (MyTitle) findViewById(R.id.my_title);
        myTitle.setBack(this);
        myTitle.setTitleName("用户协议");
    }
}
