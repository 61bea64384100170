/*
 * Lets the user pick a square part of an image and saves it as a new picture. onCreate loads the
 * bitmap named by the "path" extra, scales it so it covers a screen-wide square frame, and centres
 * it. The touch listener adds each drag to offsetX and offsetY, and updateMatrix clamps them and
 * applies scale, then shift, to the shared matrix. clip draws the bitmap through that same matrix
 * into a side-by-side bitmap, writes it as a PNG in the cache directory and returns its path with
 * RESULT_OK.
 */
package com.ixnelin.ixinghui.head;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.head.util.ImageTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import sdk.md.com.mdlibrary.tools.ToastUtils;

/**
 * 头像裁剪。"path"传入图片路径，图片铺满屏幕宽的正方形框，拖动选择区域，
 * 确定后把框内图片存成文件，以"path"返回(RESULT_OK)
 */
public class ClipActivity extends BaseActivity {
    private ImageView clipImage;
    private Bitmap bitmap;
    private Matrix matrix = new Matrix();
    /**
     * Screen width in pixels: both edges of the square frame and of the saved bitmap.
     */
    private int side;
    /**
     * Set once in onCreate; dragging moves the image but never changes this.
     */
    private float scale;
    private float lastX, lastY;
    /**
     * Shift of the scaled image in view pixels; after updateMatrix each lies between side minus
     * the scaled size and 0.
     */
    private float offsetX, offsetY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip);
        clipImage = (ImageView) findViewById(R.id.clip_image);
        side = getResources().getDisplayMetrics().widthPixels;
        clipImage.setLayoutParams(new FrameLayout.LayoutParams(side, side, Gravity.CENTER));
        String path = getIntent().getStringExtra("path");
        if (path != null) {
            // Twice the frame side is passed as both width and height bounds.
            bitmap = ImageTools.convertToBitmap(path, side * 2, side * 2);
        }
        // The bitmap is null when the extra is missing or loading fails; the activity finishes
        // here because updateMatrix and clip both read it.
        if (bitmap == null) {
            ToastUtils.showShort("图片加载失败");
            finish();
            return;
        }
        // 短边铺满正方形，居中
        scale = Math.max((float) side / bitmap.getWidth(), (float) side / bitmap.getHeight());
        // Example: side 1080 and a 2000x1000 bitmap give scale max(0.54, 1.08) = 1.08, a 2160x1080
        // image, offsetX (1080 - 2160) / 2 = -540 and offsetY 0.
        offsetX = (side - bitmap.getWidth() * scale) / 2;
        offsetY = (side - bitmap.getHeight() * scale) / 2;
        clipImage.setScaleType(ImageView.ScaleType.MATRIX);
        clipImage.setImageBitmap(bitmap);
        updateMatrix();
        clipImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only DOWN and MOVE are handled; returning true for every event keeps the MOVE
                // events coming after DOWN.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getX();
                        lastY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Adds the movement since the last event, then stores the new point, so
                        // offsets build up over the whole drag.
                        offsetX += event.getX() - lastX;
                        offsetY += event.getY() - lastY;
                        lastX = event.getX();
                        lastY = event.getY();
                        updateMatrix();
                        break;
                }
                return true;
            }
        });
        findViewById(R.id.clip_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.clip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clip();
            }
        });
    }

    // 图片不能移出裁剪框
    private void updateMatrix() {
        // The scaled image is at least side wide and high, so both minimums are 0 or negative.
        // With the 2160x1080 example, minX is -1080, so offsetX -1200 becomes -1080, 20 becomes 0,
        // and offsetY stays 0.
        float minX = side - bitmap.getWidth() * scale;
        float minY = side - bitmap.getHeight() * scale;
        offsetX = Math.min(0, Math.max(minX, offsetX));
        offsetY = Math.min(0, Math.max(minY, offsetY));
        // setScale resets the matrix, so the shift is applied in view pixels after scaling.
        matrix.setScale(scale, scale);
        matrix.postTranslate(offsetX, offsetY);
        clipImage.setImageMatrix(matrix);
    }

    private void clip() {
        // Drawing with the displayed matrix makes the saved pixels match what the frame shows.
        Bitmap clipped = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(clipped);
        canvas.drawBitmap(bitmap, matrix, null);
        // The external cache directory can be null; the internal cache is used then.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // The time in the name gives each crop its own file.
        File file = new File(dir, "clip_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            clipped.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShort("保存失败");
            // On a write failure the activity stays open and sets no result.
            return;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent();
        intent.putExtra("path", file.getPath());
        setResult(RESULT_OK, intent);
        finish();
    }
}
