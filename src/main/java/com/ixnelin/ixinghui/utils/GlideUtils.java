/*
 * Loads an image URL as a bitmap through Glide, caching both source and resized results on disk,
 * and shows it with rounded corners. Each public method funnels into the private load with a
 * placeholder, a size and a crop choice. The Context form gets its RequestManager from the context
 * and the Fragment form from the fragment. The target wraps each loaded bitmap in a
 * RoundedBitmapDrawable whose radius is converted from dp through SizeUtil.dpToPx.
 */
package com.ixnelin.ixinghui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Loads an image sized width x height (pixels) with its corners rounded by radius dp.
 */
public class GlideUtils {

    public static void loadRoundImage(Context context, int width, int height, ImageView imageView, String url, int radius) {
        load(context, 0, width, height, imageView, url, radius, true);
    }

    /**
     * For a fragment: the load follows the fragment's life.
     */
    public static void loadRoundImage(Fragment fragment, int width, int height, ImageView imageView, String url, int radius) {
        // Glide.with(fragment) ties the request to the fragment's lifecycle, while the fragment's
        // activity supplies the resources for the rounded drawable.
        load(fragment.getActivity(), Glide.with(fragment), 0, width, height, imageView, url, radius, true);
    }

    public static void loadRoundImageRect(Context context, int width, int height, ImageView imageView, String url, int radius) {
        // Takes the same path as the Context form of loadRoundImage: centre crop and no
        // placeholder.
        load(context, 0, width, height, imageView, url, radius, true);
    }

    /**
     * The whole image stretched to the size, nothing cut off.
     */
    public static void loadRoundImageRectFitXY(Context context, int width, int height, ImageView imageView, String url, int radius) {
        load(context, 0, width, height, imageView, url, radius, false);
    }

    /**
     * As loadRoundImageRectFitXY, showing placeholder while loading and on failure.
     */
    public static void loadRoundImageRectFitXYAndR(int placeholder, Context context, int width, int height, ImageView imageView, String url, int radius) {
        load(context, placeholder, width, height, imageView, url, radius, false);
    }

    /**
     * Cropped to the size from the centre, showing placeholder while loading and on failure.
     */
    public static void loadRoundImageRectCenterCropAndR(int placeholder, Context context, int width, int height, ImageView imageView, String url, int radius) {
        load(context, placeholder, width, height, imageView, url, radius, true);
    }

    private static void load(Context context, int placeholder, int width, int height, ImageView imageView,
                             String url, int radius, boolean centerCrop) {
        load(context, Glide.with(context), placeholder, width, height, imageView, url, radius, centerCrop);
    }

    private static void load(final Context context, RequestManager manager, int placeholder, int width, int height,
                             final ImageView imageView, String url, final int radius, boolean centerCrop) {
        BitmapRequestBuilder<String, Bitmap> builder = manager.load(url).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // A size is forced only when both sides are positive; 0 or less on either side leaves
        // Glide to size the image from the view.
        if (width > 0 && height > 0) {
            builder = builder.override(width, height);
        }
        if (centerCrop) {
            builder = builder.centerCrop();
        } else {
            // Without centre crop, FIT_XY on the view stretches the whole bitmap to the view
            // bounds, and the view keeps this scale type for later images.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // 0 means no placeholder; otherwise the same resource is shown while loading and on error.
        if (placeholder != 0) {
            builder = builder.placeholder(placeholder).error(placeholder);
        }
        builder.into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                // Replaces the default setResource so the bitmap is rounded at display time
                // instead of by a Glide transformation.
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                drawable.setCornerRadius(SizeUtil.dpToPx(context, radius));
                imageView.setImageDrawable(drawable);
            }
        });
    }
}
