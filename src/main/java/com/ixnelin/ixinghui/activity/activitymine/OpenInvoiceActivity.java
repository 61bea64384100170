/*
 * Shows an image and a back view under a title bar. Tapping the back view starts MainActivity
 * instead of finishing, so this screen stays under it on the back stack unless MainActivity's
 * launch settings clear it.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyTitle;

public class OpenInvoiceActivity extends BaseActivity {


    private ImageView img;
    private TextView back;
    private MyTitle title;
    private RelativeLayout activityopeninvoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_invoice);
        activityopeninvoice = (RelativeLayout) findViewById(R.id.activity_open_invoice);
        back = (TextView) findViewById(R.id.back);
        img = (ImageView) findViewById(R.id.img);
        title = (MyTitle) findViewById(R.id.title);
        title.setBack(this);
        // The title's own back control, set by setBack, is separate from this view, which opens
        // MainActivity.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OpenInvoiceActivity.this, MainActivity.class));
            }
        });
    }
}
