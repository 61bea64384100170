/*
 * Lists images from URL strings, each scaled to the screen width minus 24 dp with its aspect ratio
 * kept. getView inflates or reuses a row whose holder sits in the view tag, tags the ImageView
 * with its path, and loads a bitmap through Glide into a SimpleTarget whose callbacks size the
 * view before showing the image. Checking the tag in the callbacks ties each result to the row
 * that still shows that path.
 */
package com.ixnelin.ixinghui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.utils.SizeUtil;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailRVAdapter extends BaseAdapter {
    /**
     * The image URLs; each entry is one row.
     */
    private List<String> datas;
    private Context context;
    private int start, end;
    List<View> lists = new ArrayList<>();

    public TopicDetailRVAdapter(Context context, List<String> datas) {
        this.context = context;
        this.datas = datas;
    }


    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        return datas != null && !datas.isEmpty() ? datas.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns the URL string at that position.
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the row id.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        int count=0;
        if (count == datas.size()) {
            //记录每个已经加载的View
            view = lists.get(position);
        } else {
            MyHolder holder = null;
            if (view == null) {
                count++;
                view = LayoutInflater.from(context).inflate(R.layout.item_topic_detail_rv, viewGroup, false);
                holder = new TopicDetailRVAdapter.MyHolder();
                holder.iv = (ImageView) view.findViewById(R.id.iv_topic_detail_rv);
                if (count <= lists.size()) {
                    lists.add(view);
                }
                view.setTag(holder);
            } else {
                holder = (TopicDetailRVAdapter.MyHolder) view.getTag();
            }

            //加载图片
            final String path = datas.get(position);
            // The tag records which URL this ImageView currently belongs to; the load callbacks
            // compare against it.
            holder.iv.setTag(path);
            final TopicDetailRVAdapter.MyHolder finalHolder = holder;
            // asBitmap matches the SimpleTarget<Bitmap> type, DiskCacheStrategy.ALL caches both
            // the source and the resized result, and default_top serves as both placeholder and
            // error image.
            Glide.with(context)
                    .load(path)
                    .asBitmap()
                    .error(R.drawable.default_top)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_top)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            finalHolder.iv.setImageDrawable(placeholder);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // The error image is applied only if the view is still tagged with
                            // this path, so a row recycled for another URL is left alone.
                            if (path.equals(finalHolder.iv.getTag())) {
                                finalHolder.iv.setImageDrawable(errorDrawable);
                            }
                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            // A bitmap arriving after the row has been rebound to another URL is
                            // dropped.
                            if (!path.equals(finalHolder.iv.getTag())) {
                                return;
                            }

                            WindowManager wm = (WindowManager) MyApp.getContext().getSystemService(Context.WINDOW_SERVICE);
                            int imgweight = bitmap.getWidth();
                            int imgheight = bitmap.getHeight();

                            // The 24 dp subtracted equals the two 12 dp margins set below, so the
                            // image fills the space between them.
                            int width = wm.getDefaultDisplay().getWidth() - SizeUtil.dpToPx(context, 24);
                            // Integer scaling keeps the aspect ratio. For a 1080 px width and an
                            // 800 × 600 image: 1080 * 600 / 800 = 810 px high, truncated toward
                            // zero.
                            int height = width * imgheight / imgweight;
                            // The cast throws ClassCastException unless the ImageView's parent
                            // gives it margin layout params.
                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) finalHolder.iv.getLayoutParams();

                            lp.leftMargin = SizeUtil.dpToPx(context, 12);
                            lp.rightMargin = SizeUtil.dpToPx(context, 12);
                            finalHolder.iv.setLayoutParams(lp);

                            // Width and height are set explicitly so the view's box has the
                            // image's scaled proportions before the bitmap is drawn.
                            ViewGroup.LayoutParams lp1 = finalHolder.iv.getLayoutParams();
                            lp1.height = height;
                            lp1.width = width;
                            finalHolder.iv.setLayoutParams(lp1);
                            // 只在视图仍对应该图片地址时显示，避免复用错位
                            if (finalHolder.iv.getTag().equals(path)) {
                                finalHolder.iv.setImageBitmap(bitmap);

                            }
                        }
                    });
        }
        return view;
    }

    public void setStartAndEnd(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Keeps the row's ImageView so it is looked up only once per inflated row.
     */
    public static class MyHolder {
        ImageView iv;
    }
}
