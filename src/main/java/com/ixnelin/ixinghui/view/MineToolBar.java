/*
 * Shows a profile header: avatar, name, job, phone, address, follow and fan counts, offer text,
 * and a follow button. setDatas fills every field, wires the click handlers and sets the button's
 * initial state. A follow tap sends LoginRequest.focusWenDa. On success, the button flips
 * according to its current label, so the label text doubles as the follow state. updateAttention
 * is the only method that changes that label, background and colour.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitymine.MyBigImageActivity;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.response.mine_response.FocusResponse;

import de.hdodenhof.circleimageview.CircleImageView;
import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class MineToolBar extends RelativeLayout{
    private ImageView backtoolbar;
    private CircleImageView toolbarhead;
    private TextView toolbarname;
    private TextView toolbarjob;
    private TextView toolbarphonenum;
    private TextView toolbaraddress;
    private TextView toolbarfoucs;
    private TextView addfocus;
    private TextView toolbarfans;
    private ImageView toolbarsetting;
    private LinearLayout toolbarfansgroup;
    private ImageView toolbarexpend;
    private TextView toolbarjianjie;
    private TextView toolbaroffer;
    /**
     * The constructor's context is stored for the Glide load and for starting the big-image
     * activity from the avatar click.
     */
    private Context context;

    public MineToolBar(Context context) {

        super(context);
        this.context=context;
        initView(context);
    }

    public MineToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView(context);
    }

    public MineToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView(context);
    }

    private void initView(Context context) {
        View view =LayoutInflater.from(context).inflate(R.layout.toolbar_mine,this,true);
        addfocus = (TextView) view.findViewById(R.id.add_focus);
        toolbarsetting = (ImageView) view.findViewById(R.id.toolbar_setting);
        backtoolbar = (ImageView) view.findViewById(R.id.back_toolbar);
        toolbarexpend = (ImageView) view.findViewById(R.id.toolbar_expend);
        toolbaroffer = (TextView) view.findViewById(R.id.toolbar_offer);
        toolbarjianjie = (TextView) view.findViewById(R.id.toolbar_jianjie);
        toolbarfansgroup = (LinearLayout) view.findViewById(R.id.toolbar_fansgroup);
        toolbarfans = (TextView) view.findViewById(R.id.toolbar_fans);
        toolbarfoucs = (TextView) view.findViewById(R.id.toolbar_foucs);
        toolbaraddress = (TextView) view.findViewById(R.id.toolbar_address);
        toolbarphonenum = (TextView) view.findViewById(R.id.toolbar_phone_num);
        toolbarjob = (TextView) view.findViewById(R.id.toolbar_job);
        toolbarname = (TextView) view.findViewById(R.id.toolbar_name);
        toolbarhead = (CircleImageView) view.findViewById(R.id.toolbar_head);
    }

    /**
     * Empty or null name, address, job, phone and offer leave those views' existing text, while
     * empty fans and focus show "0". A null sharaClick or focusPersonClick leaves any earlier
     * listener in place.
     */
    public void setDatas(final String userId, View.OnClickListener focusPersonClick, OnClickListener sharaClick, String name, String job, String phone, String address, String focus, String fans, String offer, final String image, boolean isAttention) {
        if (sharaClick!=null){
            toolbarsetting.setOnClickListener(sharaClick);
        }
        addfocus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends one request. onError is empty, so a failed request leaves the
                // button unchanged.
                LoginRequest.getInstance().focusWenDa(userId, new MDBaseResponseCallBack<FocusResponse>() {
                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onResponse(FocusResponse response) {
                        // The state is read back from the label. If it reads R.string.attention
                        // (not yet following), success switches the button to followed; any other
                        // label switches it back to not followed.
                        if (addfocus.getText().equals(getResources().getString(R.string.attention))){
                            updateAttention(true);
                        }else {
                            updateAttention(false);
                        }
                    }
                });

            }
        });
        if (focusPersonClick!=null){
            toolbarfoucs.setOnClickListener(focusPersonClick);
        }
        if (!TextUtils.isEmpty(name)) toolbarname.setText(name);
        if (!TextUtils.isEmpty(address)) toolbaraddress.setText(address);
        if (!TextUtils.isEmpty(job)) toolbarjob.setText(job);
        // The phone number is shown after a fixed label prefix.
        if (!TextUtils.isEmpty(phone)) toolbarphonenum.setText("手机号:  " + phone);
        // A null or empty fan count displays "0" instead of leaving stale text.
        if (!TextUtils.isEmpty(fans)) toolbarfans.setText(fans);else {
            toolbarfans.setText("0");
        }
        if (!TextUtils.isEmpty(focus)) toolbarfoucs.setText(focus);else {
            toolbarfoucs.setText("0");
        }
        if (!TextUtils.isEmpty(offer))toolbaroffer.setText(offer);
        // Tapping the avatar opens MyBigImageActivity with the same image string under the
        // "headUrl" extra.
        toolbarhead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, MyBigImageActivity.class);
                intent.putExtra("headUrl",image);
                context.startActivity(intent);
            }
        });
        // The image is centre-cropped into the circular view, and DiskCacheStrategy.ALL caches
        // both the source and the transformed result on disk.
        Glide.with(context).load(image).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(toolbarhead);
        // The initial button state comes from isAttention. After this, each successful tap toggles
        // it through the label check.
        updateAttention(isAttention);
    }

    /**
     * true sets the attentioned text, the button1 background and colour c3; false sets the
     * attention text, button2 and c0. The click handler compares against the attention string, so
     * the two label strings must differ for the toggle to work.
     */
    private void updateAttention(boolean isAttention) {
        if (isAttention){
            addfocus.setText(getResources().getString(R.string.attentioned));
            addfocus.setBackgroundResource(R.drawable.button1);
            addfocus.setTextColor(getResources().getColor(R.color.c3));
        }else {
            addfocus.setText(getResources().getString(R.string.attention));
            addfocus.setBackgroundResource(R.drawable.button2);
            addfocus.setTextColor(getResources().getColor(R.color.c0));
        }
    }
}
