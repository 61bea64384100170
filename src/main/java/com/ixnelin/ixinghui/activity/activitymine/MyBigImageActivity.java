/*
 * Shows one image from the URL in the "headUrl" extra, with a title bar that has a back action.
 * ButterKnife fills the two fields after the layout is set and clears them in onDestroy.
 * ImageLoaderUtil.showNormal then loads the URL into the image view.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.hyphenate.easeui.utils.ImageLoaderUtil;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyTitle;

public class MyBigImageActivity extends BaseActivity {

    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.img)
    ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr);
        // Injection has to follow setContentView, because the views are looked up in the layout
        // that call inflates.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.head));
        String  headUrl = getIntent().getStringExtra("headUrl");
        ImageLoaderUtil.showNormal(headUrl, img);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The super call runs first, then the view fields are nulled.
        ButterKnife.reset(this);
    }
}
