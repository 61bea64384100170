/*
 * Shows one image, taken from the imageUrl intent extra, under a MyTitle header, and closes when
 * the image is tapped. ButterKnife injects the image view and the my_title FrameLayout; the title
 * view is then built in code and added into that container.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.hyphenate.easeui.utils.ImageLoaderUtil;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyTitle;

public class BigImageActivity extends Activity {


    @InjectView(R.id.img_big)
    ImageView imgBig;
    @InjectView(R.id.my_title)
    FrameLayout myTitle;
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_img);

        ButterKnife.inject(this);

        // my_title in the layout is a FrameLayout container, so the MyTitle is created here and
        // added as its child.
        MyTitle title = new MyTitle(this);
        title.setTitleName("我的头像");
        myTitle.addView(title);

        imageUrl = getIntent().getStringExtra("imageUrl");

        // Without the extra, imgBig keeps whatever the layout gives it.
        if (imageUrl != null) {
            ImageLoaderUtil.showNormal(imageUrl, imgBig);
        }
    }

    @OnClick(R.id.img_big)
    void touchImg(View view) {
        finish();
    }
}
