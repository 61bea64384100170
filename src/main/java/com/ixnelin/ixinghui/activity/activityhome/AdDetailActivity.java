/*
 * Shows the web page named by the url extra in a WebView under a titled header, with JavaScript
 * and DOM storage enabled; a missing url leaves the page blank.
 */
package com.ixnelin.ixinghui.activity.activityhome;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyTitle;

/**
 * 广告外链详情，打开"url"指向的网页
 */
public class AdDetailActivity extends BaseActivity {
    private MyTitle mMyTitle;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addetail);
        mMyTitle = (MyTitle) findViewById(R.id.my_title);
        mWebView = (WebView) findViewById(R.id.webview);
        mMyTitle.setBack(this);
        mMyTitle.setTitleName("详情");
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode fits pages laid out for wide screens to the
        // screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 页面内的链接在本页打开，不调起系统浏览器
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed together with the activity so its resources are released.
        mWebView.destroy();
    }
}
