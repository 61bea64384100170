/*
 * Shows the followed-fields screen as a ViewPager holding a single CareFragment. The confirm text
 * closes the screen only when that fragment reports at least one followed field, after calling its
 * finshCareFeild. Otherwise it shows a toast saying at least one field must be followed.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.adapter.BaseFragmentPagerAdapter;
import com.ixnelin.ixinghui.fragment.CareFragment;
import com.ixnelin.ixinghui.fragment.GoodFragment;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

public class SelfFieldActivity extends BaseActivity {
    private ViewPager feildfame;
    private TextView feildgood;
    private TextView feildcare;
    private TextView myfeildcare;
    private View line;
    private MyTitle mytitle;
    private MyTitle myTitle;
    private CareFragment care;
    private TextView sure_a;
    private GoodFragment good;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_field_flow);
        line = findViewById(R.id.feil_line);
        myfeildcare = (TextView) findViewById(R.id.myfeild_care);
        mytitle = (MyTitle) findViewById(R.id.my_title);
        feildfame = (ViewPager) findViewById(R.id.feild_fame);
        feildgood = (TextView) findViewById(R.id.feild_good);
        feildcare = (TextView) findViewById(R.id.myfeild_care);
        myTitle = (MyTitle) findViewById(R.id.my_title);
        sure_a = (TextView) findViewById(R.id.sure_a);
        sure_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // care is assigned in initView, which onCreate runs before any click can arrive;
                // getMCareNum must hold at least one entry to proceed.
                if(care.getMCareNum().size()>0) {
                    care.finshCareFeild();
                    finish();
                }else{
                    Toast.makeText(SelfFieldActivity.this, "至少有一个关注的领域", Toast.LENGTH_SHORT).show();
                }
            }
        });
        initView();

    }
    /**
     * Field initializers run at construction, so list exists before onCreate calls initView, even
     * though it is declared below onCreate.
     */
    private List<Fragment> list = new ArrayList<>();
    private void initView() {
        care = new CareFragment();
        list.add(care);
        myTitle.setBack(this);
        // The pager shows the fragments in list, which holds only care.
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(),list);
        feildfame.setAdapter(adapter);

         myTitle.setTitleName(getResources().getString(R.string.field));
        // The back button in the title closes the activity.
        myTitle.setBackButton(R.drawable.fanhui, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }

}
