// Stand-in for the image picker demo's Glide loader (com.lzy.imagepickerdemo.imageloader), not served:
// loads the picker's thumbnails from files with the served Glide 3.
package com.lzy.imagepickerdemo.imageloader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .override(width, height)
                .centerCrop()
                .into(imageView);
    }
}
