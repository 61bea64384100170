/*
 * Downloads the image named by the "path" extra through Glide into a file. It decodes the file
 * once to pick a starting zoom, then shows it in a tiled zoomable view that allows up to 4x. The
 * min scale of 1 set in onCreate holds only until the download finishes, when the computed value
 * replaces it. The downloaded file is deleted in onDestroy; if the download has not finished by
 * then, the field is still null and nothing is deleted.
 */
package com.ixnelin.ixinghui.activity.activitydayclasses;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;

import java.io.File;
import java.io.IOException;

public class OutlineActivity extends BaseActivity {

    private RelativeLayout activityoutline;
    private ImageView back;
    private EmptyAndNetErr empty;
    SubsamplingScaleImageView imageView;
    private File imageCacheFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outline);
        activityoutline = (RelativeLayout) findViewById(R.id.activity_outline);
        back = (ImageView) findViewById(R.id.back);
        imageView = (SubsamplingScaleImageView) findViewById(R.id.imageView);
        // The custom scale type makes the view respect the minimum scale set below and later in
        // the callback.
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        imageView.setMinScale(1);
        imageView.setMaxScale(4f);
        String imageUrl = getIntent().getStringExtra("path");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Glide.with(this)
                .load(imageUrl)
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                        // Kept so that onDestroy can remove the file.
                        imageCacheFile = resource;
                        try {
                            // The full bitmap is decoded only to measure its size. A failed read
                            // leaves the view without an image and tells the user.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(resource));
                            float initScale = getInitImageScale(bitmap); // 默认的图片缩放系数
                            // Lowered or raised to the start scale, so the user cannot zoom out
                            // past the first view.
                            imageView.setMinScale(initScale);
                            imageView.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(initScale, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(OutlineActivity.this, "图片加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //删除图片
        if (imageCacheFile != null) {
            imageCacheFile.delete();
        }
    }

    // 计算图片初始值
    public float getInitImageScale(Bitmap bitmap) {
        float sx = 1.0f;
        float sy = 1.0f;
        WindowManager wm = this.getWindowManager();
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        if (bitmapWidth > screenWidth && bitmapHeight <= screenHeight) {
            sx = 1.0f * screenWidth / bitmapWidth;
            sy = sx;
        }
        if (bitmapWidth <= screenWidth && bitmapHeight > screenHeight) {
            // Uses width even though the height is what overflows, so tall images open at full
            // width and scroll vertically.
            sy = 1.0f * screenWidth / bitmapWidth;
            sx = sy;
        }
        if (bitmapWidth < screenWidth && bitmapHeight < screenHeight) {
            sy = 1.0f * screenWidth / bitmapWidth;
            sx = sy;
        }
        if (bitmapWidth > screenWidth && bitmapHeight > screenHeight) {
            sy = 1.0f * screenWidth / bitmapWidth;
            sx = sy;
        }
        Log.e("TAG", "getInitImageScale: " + sx);
        return sx;
    }
}
