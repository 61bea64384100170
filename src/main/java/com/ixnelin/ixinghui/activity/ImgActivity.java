/*
 * Full-screen image viewer. onCreate reads the image list and start position from the intent and
 * hands them to a ViewPager through an inner adapter that builds one ImageView per page. A
 * page-change listener keeps the page counter in step. The adapter and the counter both read the
 * same imgs list, which does not change after onCreate.
 */
package com.ixnelin.ixinghui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图。"path"是图片地址列表，"pos"是打开时的位置，"isshow"为0时不显示页码。点击图片关闭
 */
public class ImgActivity extends BaseActivity {
    private ViewPager viewPager;
    private TextView index;
    private List<String> imgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        index = (TextView) findViewById(R.id.img_index);
        imgs = (List<String>) getIntent().getSerializableExtra("path");
        // A missing extra becomes an empty list, so getCount() and the counter never touch null.
        if (imgs == null) {
            imgs = new ArrayList<>();
        }
        int pos = getIntent().getIntExtra("pos", 0);
        if (getIntent().getIntExtra("isshow", 1) == 0) {
            index.setVisibility(View.GONE);
        }
        viewPager.setAdapter(new ImgAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                index.setText((position + 1) + "/" + imgs.size());
            }
        });
        viewPager.setCurrentItem(pos);
        // The listener fires only when the page changes, and for pos 0 setCurrentItem changes
        // nothing, so the counter is set here directly; for example, pos 1 with 3 images gives
        // "2/3".
        index.setText((pos + 1) + "/" + imgs.size());
    }

    private class ImgAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImgActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(ImgActivity.this).load(imgs.get(position)).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is that same ImageView, so removing it undoes the addView done in
            // instantiateItem.
            container.removeView((View) object);
        }
    }
}
