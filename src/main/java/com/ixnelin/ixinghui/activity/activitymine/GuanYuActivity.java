/*
 * Shows the about screen and fills the version label with this app's versionName, read from the
 * package manager.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyTitle;

/**
 * 关于我们
 */
public class GuanYuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guan_yu);
        MyTitle myTitle = (MyTitle) findViewById(R.id.my_title);
        TextView version = (TextView) findViewById(R.id.version);
        myTitle.setBack(this);
        myTitle.setTitleName("关于我们");
        // If the lookup throws, the stack trace is printed and the label keeps its layout text; a
        // null versionName shows only the prefix.
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            version.setText("当前版本 " + (versionName == null ? "" : versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
