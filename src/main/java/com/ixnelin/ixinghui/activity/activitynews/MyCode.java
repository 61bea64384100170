package com.ixnelin.ixinghui.activity.activitynews;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.zxing.WriterException;
import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.zxing.encoding.EncodingHandler;

import sdk.md.com.mdlibrary.tools.ToastUtils;

/**
 * Activity that shows a QR code for the text "imeet:" followed by the "userId" extra. With no head
 * image URL from UserHelper, the code is drawn at once. Otherwise Glide loads the head as a bitmap
 * and the code is drawn with it as a logo. startWait is called before drawing, and each path,
 * including both failures, calls stopWait. When the extra is missing, nothing is drawn.
 */
public class MyCode extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_code);
        // Must run before myTitle and code are used, since it fills both fields.
        ButterKnife.inject(this);
        myTitle.setBack(MyCode.this);//返回按钮
        myTitle.setTitleName(MyCode.this.getResources().getString(R.string.my_code_title));//标题
        id = this.getIntent().getStringExtra("userId");
        // For a user id of "42" the encoded text is "imeet:42". It is only used inside the null
        // check below.
        String pingjie = "imeet:" + id;
        if (id != null) {

            startWait();
            if (TextUtils.isEmpty(UserHelper.getHelper().getHead())) {
                try {
                    Bitmap bitmap = EncodingHandler.createQRCode(pingjie, 500);
                    code.setImageBitmap(bitmap);
                    stopWait();
                } catch (WriterException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("生成二维码失败");
                    stopWait();
                }
            } else {
                // 以用户头像作为二维码中间的 logo
                Glide.with(MyCode.this).load(UserHelper.getHelper().getHead()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Bitmap bitmap = EncodingHandler.createQRCodeWithLogo(pingjie, 500, resource);
                        code.setImageBitmap(bitmap);
                        stopWait();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // If the head image fails to load, a plain code without a logo is drawn
                        // instead.
                        try {
                            code.setImageBitmap(EncodingHandler.createQRCode(pingjie, 500));
                        } catch (WriterException ex) {
                            ex.printStackTrace();
                            ToastUtils.showShort("生成二维码失败");
                        }
                        stopWait();
                    }
                });
            }

        }

    }

    /**
     * Package-private rather than private, because MyCode$$ViewInjector assigns these fields
     * directly.
     */
    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.code)
    ImageView code;
    private String id;
    private Bitmap logoBitmap;

}
