/*
 * Final screen of the withdrawal flow: it shows a fixed transfer-time notice, and its button
 * returns to MainActivity for type "1" or "0" and then closes this screen.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.R;

public class WithDrawSucceseActivity extends BaseActivity {

    private LinearLayout activitywithdrawsuccese;
    private TextView withdrawsuccesesure;
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw_succese);
        text = (TextView) findViewById(R.id.text);
        activitywithdrawsuccese = (LinearLayout) findViewById(R.id.activity_with_draw_succese);
        withdrawsuccesesure = (TextView) findViewById(R.id.withdraw_succese_sure);
        final String type = getIntent().getStringExtra("type");
        withdrawsuccesesure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both known types open MainActivity; any other value, including null, only
                // finishes, going back to whatever lies below on the back stack.
                if ("1".equals(type)) {
                    startActivity(new Intent(WithDrawSucceseActivity.this, MainActivity.class));
                } else if ("0".equals(type)) {
                    startActivity(new Intent(WithDrawSucceseActivity.this, MainActivity.class));
                }
                finish();
            }
        });
        // The notice is set in code and does not depend on type.
        text.setText("转账日期为1-3个工作日");
    }
}
