// Stand-in for the UMeng share SDK (com.umeng.socialize), whose platforms can't be had: the screen
// WeChat returns to after a share or sign-in. Nothing leaves the device here, so it just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
