/*
 * Shows a titled screen whose body is a WebView that loads one fixed page at creation, with the
 * title bar's back control bound to this activity.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.os.Bundle;
import android.webkit.WebView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyTitle;

public class WebViewActivity extends BaseActivity {


    private WebView web;
    private MyTitle myTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        myTitle = (MyTitle) findViewById(R.id.my_title);
        myTitle.setBack(this);
        myTitle.setTitleName("示例公司");
        web = (WebView) findViewById(R.id.web);
        // The address is hard-coded, and no WebView settings are changed before loading, so the
        // page runs with WebView defaults.
        web.loadUrl("http://203.0.113.10/md/");

    }


}
