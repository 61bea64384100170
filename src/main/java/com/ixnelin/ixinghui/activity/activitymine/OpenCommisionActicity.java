/*
 * Screen about obtaining a qualification, with contact text the user can copy. The activity is its
 * own click listener: both copy views share one branch that puts the same fixed text on the system
 * clipboard and confirms with a toast, and the more view opens ExplainWebActivity with an
 * explanation type and a fixed page address.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ExplainWebActivity;
import com.ixnelin.ixinghui.view.MyTitle;

import sdk.md.com.mdlibrary.tools.ToastUtils;

public class OpenCommisionActicity extends BaseActivity {

    private TextView copyd, copyc, more;
    private MyTitle title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_commision_acticity);
        setViewBackgroundColor(this.findViewById(R.id.cview));
        copyd = (TextView) findViewById(R.id.copy_d);
        copyc = (TextView) findViewById(R.id.copy_c);
        more = (TextView) findViewById(R.id.more);
        title = (MyTitle) findViewById(R.id.title);
        title.setTitleName("资格获取");
        title.setBack(this);
        // Passing this requires BaseActivity to implement View.OnClickListener; the override below
        // calls super.onClick before its own handling.
        more.setOnClickListener(this);
        copyc.setOnClickListener(this);
        copyd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.copy_c:
            case R.id.copy_d:
                // Which copy view was tapped makes no difference: both cases fall through to the
                // same clipboard write.
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setText("demo_contact01");
                ToastUtils.showShort("复制成功");
                break;
            case R.id.more:
                Intent intent = new Intent(this, ExplainWebActivity.class);
                intent.putExtra("expalin_type", "9");
                intent.putExtra("intenturl", "http://api.app.example/share/instructions/EligibilityRules.html?tdsourcetag=s_pctim_aiomsg");
                startActivity(intent);
                break;
        }
    }
}
