/*
 * Only shows the activity_delete_show layout; it holds no state, listeners or result handling.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.os.Bundle;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;

public class DeleteShowActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_show);
    }
}
