/*
 * Lays out a dynamic's text and up to nine square pictures in rows of three, all built in code.
 * initView makes the text view and an empty vertical container once. Each set call resets the
 * text's visibility and line limit, then rebuilds the picture rows from scratch and loads each
 * picture with Glide. The list passed to set is kept in imgs, so a later tap can send ImgActivity
 * the whole list and the tapped index.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ImgActivity;
import com.ixnelin.ixinghui.utils.SizeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A dynamic's text and its pictures, three to a row and at most nine. Tapping a picture opens
 * ImgActivity at that picture.
 */
public class DynamicPicture extends LinearLayout {

    private static final int MAX_IMAGES = 9;
    private static final int COLUMNS = 3;
    /**
     * In a feed (y 0) the text is cut to this many lines; the details show it all.
     */
    private static final int FEED_LINES = 6;

    private TextView title;
    private LinearLayout images;
    /**
     * Holds the list last passed to set, or a new empty list when null was passed; goImgActivity
     * reads it when a picture is tapped.
     */
    private List<String> imgs = new ArrayList<>();

    public DynamicPicture(Context context) {
        super(context);
        initView(context);
    }

    public DynamicPicture(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DynamicPicture(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setTextColor(Color.parseColor("#333333"));
        title.setLineSpacing(0, 1.2f);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        images = new LinearLayout(context);
        images.setOrientation(VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = SizeUtil.dpToPx(context, 8);
        addView(images, params);
    }

    public TextView getTitle() {
        return title;
    }

    /**
     * y 0 is a feed row (text cut to a few lines), any other value the full text.
     */
    public void set(Context context, String content, List<String> imgs, int y) {
        if (TextUtils.isEmpty(content)) {
            title.setVisibility(GONE);
        } else {
            title.setVisibility(VISIBLE);
            title.setText(content);
        }
        if (y == 0) {
            title.setMaxLines(FEED_LINES);
            title.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            title.setMaxLines(Integer.MAX_VALUE);
            title.setEllipsize(null);
        }

        this.imgs = imgs == null ? new ArrayList<String>() : imgs;
        // Rows from an earlier call are removed first, so rebinding a recycled view never stacks
        // old pictures.
        images.removeAllViews();
        // Pictures past the ninth are not shown, but they stay in imgs and still reach ImgActivity
        // when a picture is tapped.
        int count = Math.min(this.imgs.size(), MAX_IMAGES);
        images.setVisibility(count == 0 ? GONE : VISIBLE);
        int gap = SizeUtil.dpToPx(getContext(), 4);
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    rowParams.topMargin = gap;
                }
                images.addView(row, rowParams);
            }
            ImageView image = new SquareImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Width 0 with weight 1 splits each row into three equal columns; every column except
            // the last gets the right gap.
            LayoutParams cellParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            if (i % COLUMNS != COLUMNS - 1) {
                cellParams.rightMargin = gap;
            }
            // row is created when i is 0, so it is set before the first cell is added.
            row.addView(image, cellParams);
            final int pos = i;
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    goImgActivity(pos);
                }
            });
            // Glide uses the context passed to set. The placeholder drawable shows while a picture
            // loads and also when the load fails.
            Glide.with(context)
                    .load(this.imgs.get(i))
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(image);
        }
        // Empty cells keep the last row's pictures the same size as the others.
        if (row != null) {
            // For example, 5 pictures leave 5 % 3 = 2, so one filler goes into column 2 with no
            // right margin. A count of 4 gives two fillers, in columns 1 and 2. A count of 3 or 6
            // gives 0 and adds none.
            for (int i = count % COLUMNS; i != 0 && i < COLUMNS; i++) {
                View empty = new View(getContext());
                // Width 0 and weight 1 like a real cell, so the filler takes exactly one column's
                // width; its 1-pixel height adds no visible height.
                LayoutParams cellParams = new LayoutParams(0, 1, 1);
                if (i != COLUMNS - 1) {
                    cellParams.rightMargin = gap;
                }
                row.addView(empty, cellParams);
            }
        }
    }

    private void goImgActivity(int pos) {
        Intent starter = new Intent(getContext(), ImgActivity.class);
        starter.putExtra("pos", pos);
        Bundle bundle = new Bundle();
        // Copied into an ArrayList because putSerializable needs a Serializable value, and a List
        // type need not be one.
        bundle.putSerializable("path", new ArrayList<String>(imgs));
        starter.putExtras(bundle);
        getContext().startActivity(starter);
    }

    private static class SquareImageView extends ImageView {

        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec as the height spec makes each picture as tall as its column
            // is wide.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
