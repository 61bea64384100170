/*
 * Bottom-sheet dialog that offers share targets for a given type, url and payload object, and
 * animates the targets in one after another when shown. A click on any target records a shareType
 * code and dismisses the dialog. That code then either opens SharePictureActivity with the Course
 * or hands off to ShareManager, whose result listener shows a toast and, on success, reports the
 * share through TopicRequest. For type "21" the payload is treated as a Course, which enables
 * picture sharing and, for distribution courses, an earnings note.
 */
package com.ixnelin.ixinghui.enterprisemode.view;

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

public class QYShareBottomDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView cancle, share_title, share_money, share_get, share_weinxin, share_weibo, share_pengyouquan, share_qq, share_picture;

    private String shareUrl, type;
    private Object obj;

    /**
     * Codes set in onClick: 0 WeChat, 1 Moments, 2 Weibo, 3 QQ, 4 picture, -2 cancel or nothing
     * chosen. -2 is also the starting value, so no share runs until a target is clicked.
     */
    private int shareType = -2;

    public QYShareBottomDialog(Context context, int themeResId, String shareUrl, String type, Object obj) {
        super(context, themeResId);
        this.context = context;
        this.shareUrl = shareUrl;
        this.obj = obj;
        this.type = type;
        // Each view gets its own Animation instance from the same resource, because views that
        // share one Animation object would share its start time and progress, which would undo the
        // staggered timing.
        shake = AnimationUtils.loadAnimation(context, R.anim.share_bottom_dailog);
        shake2 = AnimationUtils.loadAnimation(context, R.anim.share_bottom_dailog);
        shake3 = AnimationUtils.loadAnimation(context, R.anim.share_bottom_dailog);
        shake4 = AnimationUtils.loadAnimation(context, R.anim.share_bottom_dailog);
        shake5 = AnimationUtils.loadAnimation(context, R.anim.share_bottom_dailog);
        // Keeps each button in its end-of-animation state after the animation finishes, instead of
        // snapping back to its starting transform.
        shake.setFillAfter(true);
        shake2.setFillAfter(true);
        shake3.setFillAfter(true);
        shake4.setFillAfter(true);
        shake5.setFillAfter(true);
        init(context);
    }

    private void init(Context context) {
        setContentView(R.layout.share_bottom_dialog_add_picture);
        setWindow();
        setUpViews();
    }

    @Override
    public void show() {
        super.show();
        share_picture.startAnimation(shake);
        // Staggers the entrances: picture at once, then WeChat at 100 ms, Moments at 200, Weibo at
        // 300 and QQ at 400. Each delayed message goes to a Handler whose callback starts one
        // view's animation.
        handler1.sendEmptyMessageDelayed(0, 100);
        handler2.sendEmptyMessageDelayed(0, 200);
        handler3.sendEmptyMessageDelayed(0, 300);
        handler4.sendEmptyMessageDelayed(0, 400);
    }

    final Animation shake, shake2, shake3, shake4, shake5;

    /**
     * These Handlers are field initialisers, so they are created before the constructor body runs,
     * on the constructing thread's Looper. The callbacks touch views, so that thread must be the
     * UI thread.
     */
    Handler handler4 = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            share_qq.startAnimation(shake5);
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

    Handler handler1 = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            share_weinxin.startAnimation(shake2);
            return true;
        }
    });

    private void setWindow() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.gravity = Gravity.BOTTOM; // 下
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;  // 宽度占满屏幕
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;  // 高度适应内容
        dialogWindow.setAttributes(lp);

        dialogWindow.setWindowAnimations(R.style.popwin_anim_style);
        // Removes the decor view's default padding so the full-width, bottom-aligned content sits
        // flush against the screen edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.share_weinxin:
                shareType = 0;
                // Every handled button dismisses the dialog first. The action chosen below still
                // runs, because it depends only on shareType, context and the stored fields.
                dismiss();
                break;
            case R.id.share_pengyouquan:
                shareType = 1;
                dismiss();
                break;
            case R.id.share_weibo:
                shareType = 2;
                dismiss();
                break;
            case R.id.share_qq:
                shareType = 3;
                dismiss();
                break;
            case R.id.cancle_a:
                shareType = -2;
                dismiss();
                break;
            case R.id.share_picture:
                shareType = 4;
                dismiss();
                break;
            default:
                break;
        }


        Log.e("TAG", "shareType: " + shareType);

        // share_picture is made visible only when type is "21", the case where setUpViews already
        // casts obj to Course, so this branch expects a Course payload.
        if (shareType == 4) {
            Course course = (Course) obj;
            Intent intent = new Intent(context, SharePictureActivity.class);
            intent.putExtra("course", course);
            context.startActivity(intent);
        } else if (shareType != -2) {
            // Here context must be an Activity for the cast to work. The numeric shareType is
            // passed on as the platform choice for ShareManager.
            ShareManager.shareNewMember(type, obj, shareUrl, shareType, (Activity) context, new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    ToastUtils.showShort("分享成功");
                    // A successful share is reported to the server by type. Both callbacks are
                    // empty, so a failed report has no visible effect.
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
        cancle = (TextView) findViewById(R.id.cancle_a);
        share_title = (TextView) findViewById(R.id.share_title);
        share_money = (TextView) findViewById(R.id.share_money);
        share_get = (TextView) findViewById(R.id.share_get);
        share_weinxin = (TextView) findViewById(R.id.share_weinxin);
        share_weibo = (TextView) findViewById(R.id.share_weibo);
        share_pengyouquan = (TextView) findViewById(R.id.share_pengyouquan);
        share_qq = (TextView) findViewById(R.id.share_qq);
        share_picture = (TextView) findViewById(R.id.share_picture);

        share_weinxin.setOnClickListener(this);
        share_weibo.setOnClickListener(this);
        share_pengyouquan.setOnClickListener(this);
        share_qq.setOnClickListener(this);
        cancle.setOnClickListener(this);


        // Weibo is hidden in every case. The picture option starts hidden and becomes visible
        // again only in the type "21" branch.
        share_picture.setVisibility(View.GONE);
        share_weibo.setVisibility(View.GONE);

        share_picture.setOnClickListener(this);

        // When isDistribution is 1, the title switches to the earn-by-sharing wording and the
        // price is shown in two places. For example, a price of 9.9 gives "￥9.9" and the invite
        // reward line.
        if ("21".equals(type)) {
            Course course = (Course) obj;
            share_picture.setVisibility(View.VISIBLE);
            if (course.getIsDistribution() == 1) {
                share_title.setText("分享赚");
                share_money.setVisibility(View.VISIBLE);
                share_money.setText("￥" + course.getDistributionPrice());
                share_get.setVisibility(View.VISIBLE);
                share_get.setText("每成功邀请一位好友购买课程，你将会获得￥" + course.getDistributionPrice() + "元");
            }
        } else {
            share_picture.setVisibility(View.GONE);
        }
    }
}
