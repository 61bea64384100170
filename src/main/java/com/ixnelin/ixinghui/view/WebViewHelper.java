package com.ixnelin.ixinghui.view;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

/**
 * Reads the text the user selected in a web view. setUpWebView installs the bridge once per web
 * view; each getSelectedData then hands the current selection to the listener on the main thread.
 */
public class WebViewHelper {

    private static final String BRIDGE = "webViewHelper";
    private static WebViewHelper instance;
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface OnGetDataListener {
        void getDataListener(String content);
    }

    private WebViewHelper() {
    }

    public static synchronized WebViewHelper getInstance() {
        if (instance == null) {
            instance = new WebViewHelper();
        }
        return instance;
    }

    public void setUpWebView(WebView web, final OnGetDataListener listener) {
        web.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onSelected(final String content) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.getDataListener(content);
                        }
                    }
                });
            }
        }, BRIDGE);
    }

    public void getSelectedData(WebView web) {
        web.loadUrl("javascript:window." + BRIDGE + ".onSelected(window.getSelection().toString());");
    }
}
