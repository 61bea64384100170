/*
 * Loads images into ImageViews through Glide, taking each request's lifecycle from the view's own
 * context, and reads the screen height from the window manager. Each method stands alone and none
 * keeps state.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.File;

/**
 * Image loading for the chat screens, on Glide.
 */
public class ImageLoaderUtil {

    public static void showNormal(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /**
     * Shows the image cut to a circle.
     */
    public static void showRounded(String url, final ImageView imageView) {
        // asBitmap() makes Glide hand a Bitmap to the target, and centerCrop() first fills the
        // view's bounds; the target then wraps the bitmap in a drawable drawn as a circle.
        Glide.with(imageView.getContext()).load(url).asBitmap().centerCrop()
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory
                                .create(imageView.getResources(), resource);
                        drawable.setCircular(true);
                        imageView.setImageDrawable(drawable);
                    }
                });
    }

    /**
     * path is a file on the device.
     */
    public static void displayFromSDCard(String path, ImageView imageView) {
        // path must not be null, since new File(null) throws a NullPointerException before Glide
        // is reached.
        Glide.with(imageView.getContext()).load(new File(path)).into(imageView);
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // heightPixels is in physical pixels, not dp.
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
