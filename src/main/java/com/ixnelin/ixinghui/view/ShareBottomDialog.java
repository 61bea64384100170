/*
 * Bottom sheet dialog that offers share targets for a given url, type and payload object. The
 * constructor loads five copies of one animation, builds the window and binds the views; show()
 * then starts those animations on the buttons 100 ms apart through four handlers. onClick turns
 * the pressed button into a shareType, dismisses the dialog, and then either opens the
 * picture-share screen or hands the share to ShareManager, recording a successful share through
 * TopicRequest. When type is "21", obj must be a Course.
 */
package com.ixnelin.ixinghui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.ShareManager;
import com.ixnelin.ixinghui.activity.activitydayclasses.SharePictureActivity;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

public class ShareBottomDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * -2 means no share; 0 to 3 are passed to ShareManager, and 4 opens the picture screen.
     */
    private int shareType=-2;
    private TextView share_weinxin,share_weibo,share_pengyouquan,share_qq,cancle,share_title,share_money,share_get,share_picture;
    private String shareUrl;
    private String type;
    /**
     * Payload passed to ShareManager; it is cast to Course when type is "21" or when the picture
     * option is used.
     */
    private Object obj;
    /**
     * Each button gets its own Animation instance so each can start at its own time; fillAfter
     * keeps each button at the animation's end state.
     */
    final Animation shake;
    final Animation shake2;
    final Animation shake3;
    final Animation shake4;
    final Animation shake5;
    /**
     * context must be an Activity, because onClick casts it to Activity for ShareManager.
     */
    public ShareBottomDialog(Context context, int theme,String shareUrl,String type,Object obj) {
        super(context, theme);
        this.context=context;
        this.shareUrl=shareUrl;
        this.obj=obj;
        this.type=type;
        this.shake = AnimationUtils.loadAnimation(context, R.anim.share_bottom_dailog);//加载动画资源文件
        this.shake2 = AnimationUtils.loadAnimation(context, R.anim.share_bottom_dailog);//加载动画资源文件
        this.shake3 = AnimationUtils.loadAnimation(context, R.anim.share_bottom_dailog);//加载动画资源文件
        this.shake4 = AnimationUtils.loadAnimation(context, R.anim.share_bottom_dailog);//加载动画资源文件
        this.shake5 = AnimationUtils.loadAnimation(context, R.anim.share_bottom_dailog);//加载动画资源文件
        // 使动画停留在结束的状态
        shake.setFillAfter(true);
        shake2.setFillAfter(true);
        shake3.setFillAfter(true);
        shake4.setFillAfter(true);
        shake5.setFillAfter(true);
        init(context);
    }

    private void init(Context context) {
        // The content view must be set before setUpViews looks up the buttons; setWindow runs
        // between the two.
        setContentView(R.layout.share_bottom_dialog_add_picture);
        setWindow();
        setUpViews();
    }

    @Override
    public void show() {
        // The picture button animates at once; WeChat follows at 100 ms, Moments at 200, Weibo at
        // 300 and QQ at 400.
        super.show();
        share_picture.startAnimation(shake);
        handler1.sendEmptyMessageDelayed(0,100);
        handler2.sendEmptyMessageDelayed(0,200);
        handler3.sendEmptyMessageDelayed(0,300);
        handler4.sendEmptyMessageDelayed(0,400);
    }

    /**
     * The handlers are created with the field initialisers on the thread that builds the dialog,
     * so their delayed messages run on that thread. Each handler starts one button's animation.
     */
    Handler handler1 = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            share_weinxin.startAnimation(shake2);
            return true;
        }
    });
    Handler handler2 = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            share_pengyouquan.startAnimation(shake4);
            return true;
        }
    });
    Handler handler3 = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            share_weibo.startAnimation(shake3);
            return true;
        }
    });
    Handler handler4 = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            share_qq.startAnimation(shake5);
            return true;
        }
    });

    private void setWindow() {
        Window window =getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The sheet is anchored to the bottom at full width, with its height wrapping the content;
        // clearing the decor padding lets it reach the screen edges.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.popwin_anim_style);
        window.getDecorView().setPadding(0, 0, 0, 0);
    }

    @Override
    public void onClick(View view) {
        // Every listed button dismisses the dialog before the share itself starts.
        switch (view.getId()) {
            case R.id.share_weinxin:
                shareType=0;
                dismiss();
                break;
            case R.id.share_pengyouquan:
                shareType =1;
                dismiss();
                break;
            case R.id.share_weibo:
                shareType =2;
                dismiss();
                break;
            case R.id.share_qq:
                shareType =3;
                dismiss();
                break;
            case R.id.cancle_a:
                shareType=-2;
                dismiss();
                break;
            case R.id.share_picture:
                shareType =4;
                dismiss();
                break;
        }
        Log.e("TAG", "shareType: "+shareType );
        // Picture sharing passes the Course to SharePictureActivity as the "course" extra.
        if (shareType ==4){
            Course course = (Course) obj;
            Intent intent = new Intent(context, SharePictureActivity.class);
            intent.putExtra("course",course);
            context.startActivity(intent);
        }else if(shareType !=-2){
            ShareManager.shareNewMember(type, obj, shareUrl, shareType, (Activity) context, new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    ToastUtils.showShort("分享成功");
                    // A successful share is recorded with the server by its type; both the reply
                    // and any error are ignored.
                    TopicRequest.getInstance().insertShare(type, new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onResponse(BaseResponse response) {

                        }
                    });
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    ToastUtils.showShort("分享失败");
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    ToastUtils.showShort("取消分享");
                }
            });
        }
    }

    private void setUpViews() {
        cancle= (TextView) findViewById(R.id.cancle_a);
        share_title= (TextView) findViewById(R.id.share_title);
        share_money= (TextView) findViewById(R.id.share_money);
        share_get= (TextView) findViewById(R.id.share_get);
        share_weinxin= (TextView) findViewById(R.id.share_weinxin);
        share_weibo= (TextView) findViewById(R.id.share_weibo);
        share_pengyouquan= (TextView) findViewById(R.id.share_pengyouquan);
        share_qq= (TextView) findViewById(R.id.share_qq);
        share_picture= (TextView) findViewById(R.id.share_picture);
        share_weinxin.setOnClickListener(this);
        share_weibo.setOnClickListener(this);
        share_pengyouquan.setOnClickListener(this);
        share_qq.setOnClickListener(this);
        cancle.setOnClickListener(this);
        share_picture.setOnClickListener(this);
        // Only type "21" shows the picture option. If the Course's isDistribution is 1, the title,
        // the price and the reward message are filled in from its distribution price and shown.
        if ("21".equals(type)){
        Course course = (Course) obj;
            share_picture.setVisibility(View.VISIBLE);
            if (course.getIsDistribution()==1){
                share_title.setText("分享赚");
                share_money.setVisibility(View.VISIBLE);
                share_money.setText("￥"+course.getDistributionPrice());
                share_get.setVisibility(View.VISIBLE);
                share_get.setText("每成功邀请一位好友购买课程，你将会获得￥"+course.getDistributionPrice()+"元");
            }

        }else{
            share_picture.setVisibility(View.GONE);
        }

    }



}
