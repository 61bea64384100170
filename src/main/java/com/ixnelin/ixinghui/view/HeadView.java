/*
 * Circular avatar view that loads its image from a URL through Glide. Once setListener is given a
 * user id, a tap opens that user's screen through GeRenZhuYeActivity.startSelf.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitynews.GeRenZhuYeActivity;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Round avatar. setListener makes a tap open that user's profile.
 */
public class HeadView extends CircleImageView {

    public HeadView(Context context) {
        super(context);
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The placeholder avatar shows while loading and when the URL is empty or fails.
     */
    public void setHeadURL(String url) {
        // Loading is tied to this view's context, and dontAnimate swaps the image in without a
        // transition.
        Glide.with(getContext())
                .load(url)
                .placeholder(R.drawable.head2)
                .error(R.drawable.head2)
                .dontAnimate()
                .into(this);
    }

    /**
     * Each call replaces any earlier click listener; the id is captured now and used unchanged on
     * every later tap.
     */
    public void setListener(final String userId) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GeRenZhuYeActivity.startSelf(getContext(), userId);
            }
        });
    }
}
