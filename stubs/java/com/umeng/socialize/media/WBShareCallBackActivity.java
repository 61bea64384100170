// Stand-in for the UMeng share SDK (com.umeng.socialize), whose platforms can't be had: the screen Sina
// Weibo returns to after a share. No share leaves the device here, so it just closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
