/*
 * A RecyclerView adapter that shows each string in the list as one image, loaded by Glide as a
 * bitmap into a hand-written target. When the bitmap arrives, the image view is set to the screen
 * width minus 24 dp, with 12 dp margins on each side. Its height is scaled from the bitmap's
 * aspect ratio. Each holder keeps its last Glide target so that a recycled row cancels the earlier
 * load before starting a new one. Once an image has loaded, tapping its row opens ImgActivity with
 * the row position and the whole list.
 */
package com.ixnelin.ixinghui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ImgActivity;
import com.ixnelin.ixinghui.utils.SizeUtil;

import java.io.Serializable;
import java.util.List;

public class TopicDetailRyclerAdapter extends RecyclerView.Adapter<TopicDetailRyclerAdapter.MyHolder> {
    /**
     * Used to inflate rows, start Glide requests, convert dp to pixels and launch ImgActivity.
     */
    private Context context;
    /**
     * Each entry is passed to Glide's load and is also handed in full to ImgActivity on a tap.
     */
    private List<String> datas;

    public TopicDetailRyclerAdapter(Context context, List<String> datas) {
        this.context = context;
        this.datas = datas;
    }
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_topic_detail_rv,parent,false));
    }
    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        final String path = datas.get(position);
        // Clearing the previous target stops a load that is still running for this recycled holder
        // from later drawing another row's bitmap here.
        if (holder.target != null) {
            Glide.clear(holder.target);
        }
        // The same default_top drawable serves as both placeholder and error image.
        // DiskCacheStrategy.ALL caches the source data as well as the decoded result.
        holder.target = Glide.with(context).load(path).asBitmap()
                .error(R.drawable.default_top)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_top)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        // A SimpleTarget is not bound to a view, so the placeholder has to be set
                        // on the ImageView by hand.
                        holder.iv.setImageDrawable(placeholder);
                    }
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // As with the placeholder, the error drawable is applied manually because
                        // the target has no view of its own.
                        holder.iv.setImageDrawable(errorDrawable);
                    }
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        WindowManager manager = (WindowManager) MyApp.getContext().getSystemService(Context.WINDOW_SERVICE);
                        int imgweight = resource.getWidth();
                        int imgheight = resource.getHeight();
                        Matrix matrix = new Matrix();
                        Bitmap bitMap = resource;
                        //点击图片事件
                        holder.covserview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent starter = new Intent(context,ImgActivity.class);
                                // ImgActivity gets both the tapped index and the full list, so it
                                // can locate this entry within the list.
                                starter.putExtra("pos",position);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("path",(Serializable)datas);
                                starter.putExtras(bundle);
                                context.startActivity(starter);
                            }
                        });
                        // Downscaling happens only when the list holds more than two entries. For
                        // example, a 3000x1500 image passes the first test, where either side
                        // above 2000 is enough, and becomes 600x300. A 1500x1200 image has both
                        // sides above 1000, so it becomes 450x360. A 1500x900 image matches
                        // neither test and is left unchanged.
                        if(datas.size()>2){
                            if(imgheight>2000||imgweight>2000){
                                matrix.postScale(0.2f, 0.2f);
                                bitMap = bitMap.createBitmap(resource, 0, 0, imgweight, imgheight, matrix, true);
                            }else if(imgheight>1000&&imgweight>1000){
                                matrix.postScale(0.3f, 0.3f);
                                bitMap = bitMap.createBitmap(resource, 0, 0, imgweight, imgheight, matrix, true);
                            }
                        }
                        // Uses the original dimensions against the view width (screen width minus
                        // 24 dp), with multiplication done first in integer math.
                        final int height = imgheight*(manager.getDefaultDisplay().getWidth()- SizeUtil.dpToPx(context,24))/imgweight;
                        /**ImageView控件需要和普通的View一样需要一个布局参数LayoutParams,所有有些操作要用MarginLayoutParams
                         * **/
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.iv.getLayoutParams();
                        // The two 12 dp margins add up to the 24 dp subtracted from the screen
                        // width, so the image fills the space between them.
                        marginLayoutParams.leftMargin = SizeUtil.dpToPx(context,12);
                        marginLayoutParams.rightMargin = SizeUtil.dpToPx(context,12);
                        holder.iv.setLayoutParams(marginLayoutParams);//更新布局参数
                        ViewGroup.LayoutParams layoutParams = holder.iv.getLayoutParams();
                        // The height comes from the original, unscaled dimensions, so the view
                        // size does not change when the bitmap is downscaled.
                        layoutParams.height = height;
                        layoutParams.width = manager.getDefaultDisplay().getWidth()- SizeUtil.dpToPx(context,24);
                        holder.iv.setLayoutParams(layoutParams);
                        // This shows the possibly downscaled bitmap. The view size set above is
                        // the same either way.
                        holder.iv.setImageBitmap(bitMap);
                    }
                });
    }
    @Override
    public int getItemCount() {
        // A null or empty list both give zero rows.
        return datas==null||datas.isEmpty()?0:datas.size();
    }
    /**
     * Caches the row's views. covserview is the whole item view and receives the click. target is
     * the Glide target last started for this holder, so the next bind can clear it.
     */
    public static class MyHolder extends RecyclerView.ViewHolder{
        ImageView iv;
        View covserview;
        SimpleTarget<Bitmap> target;
        public MyHolder(View itemView) {
            super(itemView);
            covserview = itemView;
            iv = (ImageView) itemView.findViewById(R.id.iv_topic_detail_rv);
        }
    }
}
