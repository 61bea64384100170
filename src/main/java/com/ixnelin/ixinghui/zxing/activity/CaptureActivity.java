/*
 * Scans QR codes from the camera preview. The camera opens only when both the surface and the
 * CAMERA permission exist, which can happen in onResume, surfaceCreated or
 * onRequestPermissionsResult, and onPause closes it. Each requestFrame arms a one-shot preview
 * callback. The frame is decoded on the decode HandlerThread and the outcome is posted back to the
 * main thread, which asks for another frame on a miss or calls handleResult on a hit. isHandled
 * ends the loop, so the first decoded text is the only one acted on.
 */
package com.ixnelin.ixinghui.zxing.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.SweepAddActivity;
import com.ixnelin.ixinghui.activity.activitytopic.SubmissionFailActivity;
import com.ixnelin.ixinghui.activity.activitytopic.SubmissionSuceeseActivity;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.topic_response.PcLoginCodeResponse;
import com.ixnelin.ixinghui.view.MyTitle;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * 扫一扫。用相机预览帧识别二维码：名片二维码("imeet:"开头)打开SweepAddActivity，
 * 其它内容作为电脑端投稿登录码提交，成功或失败分别打开投稿成功/失败页。
 * 识别出的文字也以"result"返回给用startActivityForResult打开的调用者
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * Request code matched in onRequestPermissionsResult to tell this camera request apart.
     */
    private static final int REQUEST_CAMERA = 1;
    private SurfaceView surfaceView;
    private Camera camera;
    /**
     * True between surfaceCreated and surfaceDestroyed; the camera needs a live surface to preview
     * into.
     */
    private boolean hasSurface;
    /**
     * Once set, requestFrame stops arming callbacks and handleResult ignores later results.
     */
    private boolean isHandled;
    /**
     * Limits the prompt to once per activity instance, so repeated openCamera calls from onResume
     * do not ask again after a denial.
     */
    private boolean permissionRequested;
    /**
     * Used only from the decode thread, one frame at a time, so its state is never shared.
     */
    private MultiFormatReader reader;
    private HandlerThread decodeThread;
    /**
     * decodeHandler runs decoding off the main thread; handler brings results back to the main
     * thread where the camera is used.
     */
    private Handler decodeHandler;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        MyTitle myTitle = (MyTitle) findViewById(R.id.my_title);
        myTitle.setBack(this);
        myTitle.setTitleName("扫一扫");
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limits decoding to QR codes and reads their bytes as UTF-8 text.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader = new MultiFormatReader();
        reader.setHints(hints);
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = surfaceView.getHolder();
        // When resuming with the surface still alive, surfaceCreated will not run again, so the
        // camera is opened here directly.
        if (hasSurface) {
            openCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        // While the surface lives the callback stays registered, so surfaceDestroyed can still
        // clear hasSurface.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        decodeThread.quit();
        // Drops decode results still queued for the main thread, so none reach requestFrame or
        // handleResult after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against opening twice when onResume has already handled an existing surface.
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void openCamera(SurfaceHolder holder) {
        // Makes the method safe to call from all three entry points.
        if (camera != null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (!permissionRequested) {
                permissionRequested = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
            return;
        }
        try {
            // Opens the first back-facing camera and returns null when there is none; that case
            // leaves the screen without a preview.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only when the device lists it, since setting an unsupported
            // mode throws.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Rotates only what is displayed; frame data stays in sensor orientation, and decode
            // uses the raw preview size.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Starts the decode loop: one frame, one decode, then another request on a miss.
            requestFrame();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Releasing on failure leaves camera null, so a later onResume or permission grant can
            // try again.
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before release, so no frame arrives for a camera that is
            // gone.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && hasSurface) {
            openCamera(surfaceView.getHolder());
        }
    }

    private void requestFrame() {
        if (camera != null && !isHandled) {
            // A one-shot callback delivers a single frame and then unregisters, so frames are
            // never queued faster than they are decoded.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, Camera cam) {
            // The size is read here, with its frame, so the decode thread gets matching dimensions
            // without touching the camera.
            final Camera.Size size = cam.getParameters().getPreviewSize();
            decodeHandler.post(new Runnable() {
                @Override
                public void run() {
                    decode(data, size.width, size.height);
                }
            });
        }
    };

    // 在解码线程里识别一帧，识别不出就再取下一帧
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            // Uses the full frame, whose first width*height bytes are the luminance plane of the
            // default NV21 preview format.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // 这一帧没有二维码
        } finally {
            // Reset in finally so state from decodeWithState is cleared whether this frame decoded
            // or failed.
            reader.reset();
        }
        final String text = result == null ? null : result.getText();
        // Both outcomes go back to the main thread, where the camera and the activity are touched.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (text == null) {
                    requestFrame();
                } else {
                    handleResult(text);
                }
            }
        });
    }

    /**
     * 处理识别出的文字
     */
    public void handleResult(String text) {
        // A second result can still arrive before the first finishes the activity, and it is
        // dropped here.
        if (isHandled) {
            return;
        }
        isHandled = true;
        Intent data = new Intent();
        data.putExtra("result", text);
        // The result is set before the branches, so the caller gets the text whichever screen
        // opens next.
        setResult(RESULT_OK, data);
        if (text.startsWith("imeet:")) {
            Intent intent = new Intent(this, SweepAddActivity.class);
            // The whole text, prefix included, is passed on as userId.
            intent.putExtra("userId", text);
            startActivity(intent);
            finish();
            return;
        }
        // The wait indicator covers the network call; both callbacks stop it before opening the
        // next screen and finishing.
        startWait();
        TopicRequest.getInstance().SweepLogin(text, new MDBaseResponseCallBack<PcLoginCodeResponse>() {
            @Override
            public void onError(Exception e) {
                stopWait();
                startActivity(new Intent(CaptureActivity.this, SubmissionFailActivity.class));
                finish();
            }

            @Override
            public void onResponse(PcLoginCodeResponse response) {
                stopWait();
                startActivity(new Intent(CaptureActivity.this, SubmissionSuceeseActivity.class));
                finish();
            }
        });
    }
}
