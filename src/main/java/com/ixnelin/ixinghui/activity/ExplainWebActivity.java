/*
 * Shows a portrait screen with a title bar and a WebView that loads one explanation or info page,
 * chosen by the "expalin_type" intent extra. onCreate reads the extra and sets up the WebView with
 * JavaScript, DOM storage and zoom. It then installs a client that intercepts one redirect URL,
 * and branches on the type. Types 1 to 5 load fixed pages, with type 5 adding the current user id,
 * while types 6 to 11 load the page passed in the "intenturl" extra.
 */
package com.ixnelin.ixinghui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitymine.InfluenceDetailActivity;
import com.ixnelin.ixinghui.utils.UrlToMapUtils;
import com.ixnelin.ixinghui.view.MyTitle;

import sdk.md.com.mdlibrary.tools.ToastUtils;

public class ExplainWebActivity extends BaseActivity{
    private MyTitle mMyTitle;
    private WebView mWebView;
    /**
     * Compared only with string literals, so a null or unknown value matches no branch and leaves
     * the title unset and the WebView empty.
     */
    private String expalin_type;
    /**
     * Holds the URL that onCreate loads; inside shouldOverrideUrlLoading the parameter of the same
     * name shadows it.
     */
    String url = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_addetail);
        expalin_type =getIntent().getStringExtra("expalin_type");
        mMyTitle=findViewById(R.id.my_title);
        mWebView=findViewById(R.id.webview);
        mMyTitle.setBack(this);
        final WebSettings settings = mWebView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        // DomStorage 类似于Cookies，是运行在本地存储的 key-value 对，但大小比Cookies大
        settings.setSupportZoom(true);
        // support zoom，设置此属性，可任意比例缩放。大视图模式
        settings.setUseWideViewPort(true);
        // 将图片调整到适合WebView的大小
        settings.setLoadWithOverviewMode(true);
        // 缩放至屏幕的大小
        mWebView.setWebViewClient(new WebViewClient());
// Web view不进行加载其他的app或者web
        mWebView.setWebViewClient(new WebViewClient() {
            /**
             // 防止加载网页时调起系统浏览器
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only URLs containing this marker are intercepted and never loaded; every other
                // URL returns false so the WebView loads it itself.
                if (url.contains("learnapp.successfullyReceived.example")) {
                    // The query is parsed into a map twice; if get("type") is null no toast
                    // appears, but the screen still closes.
                    if(UrlToMapUtils.URLRequest(url).get("type")!=null){
                        // Type "1" shows the received message; any other non-null value, e.g.
                        // "type=0", shows the sold-out message.
                        if("1".equals(UrlToMapUtils.URLRequest(url).get("type"))){
                            ToastUtils.showShort("领取成功");
                        }else {
                            ToastUtils.showShort("优惠券已领完");
                        }
                    }
                    // Finishing and returning true keeps the WebView from navigating to the marker
                    // URL.
                    finish();
                    return true;
                }
                return false;
            }
        });
        if("1".equals(expalin_type)){
            mMyTitle.setTitleName("分享赚蜗牛壳说明");
             url="http://api.learnapp.example/learnapp-share/member/yearMemberDescription.html";
            mWebView.loadUrl(url);
        }else if("2".equals(expalin_type)){
            mMyTitle.setTitleName("缴费说明");
            url="http://api.learnapp.example/learnapp-share/member/payDescription.html";
            mWebView.loadUrl(url);
        }else if("3".equals(expalin_type)){
            // Only type 3 adds a right button, which opens InfluenceDetailActivity with no extras.
            mMyTitle.setRightButton("明细", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(ExplainWebActivity.this,InfluenceDetailActivity.class);
                    startActivity(intent);
                }
            });
            mMyTitle.setTitleName("积分说明");
             url="http://api.learnapp.example/learnapp-share/member/influenceRules.html";
            mWebView.loadUrl(url);
        }else if("4".equals(expalin_type)){

            mMyTitle.setTitleName("收入说明");
             url="http://api.learnapp.example/learnapp-share/member/incomeDescription.html";
            mWebView.loadUrl(url);
        }else if("5".equals(expalin_type)){
            mMyTitle.setTitleName("课程表");
             // The user id goes after "#", in the fragment, so the page's script can read it but
             // it is not sent with the server request.
             url="http://api.learnapp.example/learnapp-share/member/timetable.html#userId="+ UserHelper.getHelper().getUserId()+"&isInApp=1&isFromPouView=0";
            mWebView.loadUrl(url);
        }else if("6".equals(expalin_type)){
            // Type 6 hides the whole title bar, so the page fills the screen.
            mMyTitle.setVisibility(View.GONE);
            url=getIntent().getStringExtra("intenturl");
            mWebView.loadUrl(url);
        }else if("7".equals(expalin_type)){
            // Type 7 keeps the title bar but sets no title name.
            url=getIntent().getStringExtra("intenturl");
            mWebView.loadUrl(url);
        }else if("8".equals(expalin_type)){
            // Types 8 to 11 differ only in the title set before loading the URL from the
            // "intenturl" extra.
            mMyTitle.setTitleName("佣金收入说明");
            url=getIntent().getStringExtra("intenturl");
            mWebView.loadUrl(url);
        }else if("9".equals(expalin_type)){
            mMyTitle.setTitleName("详细规则");
            url=getIntent().getStringExtra("intenturl");
            mWebView.loadUrl(url);
        }else if("10".equals(expalin_type)){
            mMyTitle.setTitleName("活动介绍");
            url=getIntent().getStringExtra("intenturl");
            mWebView.loadUrl(url);
        }else if("11".equals(expalin_type)){
            mMyTitle.setTitleName("优惠券领取");
            url=getIntent().getStringExtra("intenturl");
            mWebView.loadUrl(url);
        }


    }

}
