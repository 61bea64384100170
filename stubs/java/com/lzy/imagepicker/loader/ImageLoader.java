// Stand-in for the image picker library (com.lzy.imagepicker), not served: how the picker's grid loads
// a thumbnail; the app hands in GlideImageLoader.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
