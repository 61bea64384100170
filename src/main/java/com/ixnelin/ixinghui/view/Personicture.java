/*
 * Shows up to four image URLs in one of four prebuilt grids (one, two, three or four images) and
 * opens ImgActivity with the whole list when a thumbnail is tapped. initView looks up the four
 * containers and their ImageViews and gives every thumbnail the same click listener. set stores
 * the list, picks the grid matching its size through whoVisAble so that only one grid is visible,
 * and loads each URL with Glide, using a placeholder while loading and on error. The stored list
 * is the shared state that the click listener later passes to ImgActivity.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ImgActivity;

import java.io.Serializable;
import java.util.List;

public class Personicture extends LinearLayout {

    private Context context;
    /**
     * Set by set; the click listener and goImgActivity send this same list to ImgActivity, so taps
     * before set pass whatever value it holds at that moment.
     */
    private List<String> imgs ;
    RelativeLayout layout;
    private LinearLayout picd;
    private ImageView picd4;
    private ImageView picd3;
    private ImageView picd2;
    private ImageView picd1;

    private LinearLayout picc;
    private ImageView picc3;
    private ImageView picc2;
    private ImageView picc1;
    private LinearLayout picb;
    private ImageView picb1;
    private ImageView picb2;

    private ImageView pica;

    private TextView title;



    public Personicture(Context context) {
        super(context);
        this.context=context;
        initView(context);
    }

    public Personicture(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView(context);
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public Personicture(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater inflater=LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.perso_picture,this,true);
        picd=(LinearLayout)view.findViewById(R.id.pic_d);
        picd4=(ImageView)view.findViewById(R.id.pic_d_4);
        picd3=(ImageView)view.findViewById(R.id.pic_d_3);
        picd2=(ImageView)view.findViewById(R.id.pic_d_2);
        picd1=(ImageView)view.findViewById(R.id.pic_d_1);
        picb=(LinearLayout)view.findViewById(R.id.pic_b);
        picb2=(ImageView)view.findViewById(R.id.pic_b_2);
        picb1=(ImageView)view.findViewById(R.id.pic_b_1);
        picc=(LinearLayout)view.findViewById(R.id.pic_c);
        picc3=(ImageView)view.findViewById(R.id.pic_c_3);
        picc2=(ImageView)view.findViewById(R.id.pic_c_2);
        picc1=(ImageView)view.findViewById(R.id.pic_c_1);
        pica=(ImageView)view.findViewById(R.id.pic_a);
        // listener is a field initializer, and those run before the constructor body, so it is
        // already assigned when initView runs here.
        for (View v : new View[]{pica,picb1,picb2,picc1,picc2,picc3,picd1,picd2,picd3,picd4}) v.setOnClickListener(listener);
    }

    /**
     * Builds the same intent as the click listener, but with the caller's position as "pos"
     * instead of 0.
     */
    private void goImgActivity(int pos){
        Intent starter = new Intent(context, ImgActivity.class);
        starter.putExtra("pos",pos);
        Bundle bundle = new Bundle();
        bundle.putSerializable("path",(Serializable) imgs);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    /**
     * Hides all four grids and then shows the one passed in, so at most one grid is visible after
     * each call.
     */
    private void whoVisAble(View view){
        pica.setVisibility(GONE);
        picb.setVisibility(GONE);
        picc.setVisibility(GONE);
        picd.setVisibility(GONE);
        view.setVisibility(VISIBLE);
    }
    public void set(Context context,String title,List<String > imgs){
        this.imgs=imgs;
        // The branches are chosen by list size; an empty list matches none of them, so the earlier
        // grid and its images stay on screen while imgs is replaced.
        if (imgs.size()==1){
            whoVisAble(pica);
            Glide.with(context)
                    .load(imgs.get(0))
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(pica);
        }else if (imgs.size()==2){
            whoVisAble(picb);
            Glide.with(context)
                    .load(imgs.get(0))
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(picb1);
            Glide.with(context)
                    .load(imgs.get(1))
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(picb2);
        }else if (imgs.size()==3){
            whoVisAble(picc);
            Glide.with(context)
                    .load(imgs.get(0))
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(picc1);
            Glide.with(context)
                    .load(imgs.get(1))
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(picc2);
            Glide.with(context)
                    .load(imgs.get(2))
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(picc3);
        }else if (imgs.size()>=4){
            // Only the first four URLs are drawn; with six URLs, entries 0 to 3 fill picd1 to
            // picd4, while the full list of six is still handed to ImgActivity on click.
            whoVisAble(picd);
            Glide.with(context)
                    .load(imgs.get(0))
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(picd1);
            Glide.with(context)
                    .load(imgs.get(1))
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(picd2);
            Glide.with(context)
                    .load(imgs.get(2))
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(picd3);
            Glide.with(context)
                    .load(imgs.get(3))
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(picd4);
        }
    }

    /**
     * 监听事件
     */
    private OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // All ten thumbnails share this handler, so every tap opens ImgActivity at position 0,
            // whichever image was tapped.
            Intent starter = new Intent(context, ImgActivity.class);
            starter.putExtra("pos",0);
            Bundle bundle = new Bundle();
            // The cast requires the stored List to implement Serializable (for example ArrayList);
            // otherwise it throws ClassCastException when a thumbnail is tapped.
            bundle.putSerializable("path",(Serializable) imgs);
            starter.putExtras(bundle);
            context.startActivity(starter);
        }
    };

}
