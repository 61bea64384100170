/*
 * Shows a non-cancelable, untitled dialog whose image is loaded from a URL and scaled to a fixed
 * height. Touch outside, back press and both images never close it on their own. Taps on the main
 * image and on the cancel image are forwarded to the caller's ClickListener, which decides what
 * happens next, including dismissal.
 */
package com.ixnelin.ixinghui.view.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.utils.SizeUtil;

public class LeadingDialog extends Dialog {


    public LeadingDialog(String url, Context context, final ClickListener clickListener) {

        super(context);

        // Window features must be requested before any content is set, so this has to precede
        // setContentView below.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);

        View view = View.inflate(context, R.layout.dialog_leading, null);

        setContentView(view, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ImageView bg_lead_cancle=(ImageView) view.findViewById(R.id.bg_lead_cancle);
        final ImageView bg_lead=(ImageView) view.findViewById(R.id.bg_lead);

        // Glide loads asynchronously and shows the placeholder drawable until the bitmap arrives
        // (or on error), then the callback replaces it with a rescaled copy.
        Glide.with(context).load(url).asBitmap().placeholder(R.drawable.shape_code_jianbian).error(R.drawable.shape_code_jianbian).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int bitmapWidth = resource.getWidth();
                int bitmapHeight = resource.getHeight();
                int Height =SizeUtil.dpToPx(MyApp.getContext(),396);
                // One factor scales both axes, so the image keeps its aspect ratio and its height
                // matches the target; e.g. a 400x594 bitmap with a 1188 px target gives factor 2.0
                // and an 800x1188 result.
                float scaleWidth = ((float) Height) / bitmapHeight;
                //根据需要给Matrix设置需要变化的参数
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleWidth);//这个为图片缩放因子，此时长宽等比例缩放
                Bitmap bitMap = Bitmap.createBitmap(resource, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
                bg_lead.setImageBitmap(bitMap);
            }
        });
        // Dims whatever lies behind the dialog to 70 percent darkness.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.7f;
        this.setCanceledOnTouchOutside(false);

        // The dialog does not dismiss itself on either tap, so the listener is responsible for
        // closing it.
        bg_lead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.see_moreListener();
            }
        });
        bg_lead_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.bg_lead_cancleListener();
            }
        });

    }


    /**
     * Callbacks for the main image tap and the cancel image tap respectively.
     */
    public interface ClickListener {

        void see_moreListener();
        void bg_lead_cancleListener();

    }
}
