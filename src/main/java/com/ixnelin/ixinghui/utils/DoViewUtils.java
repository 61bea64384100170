/*
 * Small view helpers. They hide the medal view, start and stop the frame animations on an
 * ImageView, and send the user to the login screen when not logged in. Each animation helper sets
 * the image resource and then casts the ImageView's drawable to AnimationDrawable. The login
 * helpers check the isLogin flag in MySharedpreferences. When login is needed, they post a
 * "YKstop" event before opening LoginActivity.
 */
package com.ixnelin.ixinghui.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitylogin.LoginActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import sdk.md.com.mdlibrary.network.model.UserMedal;

public class DoViewUtils {

    /**
     * Every branch sets v to GONE, whether lists is null or empty, contains a medal with id "1",
     * or does not, so the loop never changes the outcome.
     */
    public static void ShowUserMedal(View v,List<UserMedal> lists){
        if (lists == null) {
            v.setVisibility(View.GONE);
        } else {
            if(lists.size()>0){
                for(int j=0;j<lists.size();j++){
                    if ("1".equals(lists.get(j).getMedalId())) {
                        v.setVisibility(View.GONE);
                        break;
                    } else {
                        v.setVisibility(View.GONE);
                    }
                }
            }else{
                v.setVisibility(View.GONE);
            }
        }
    }

    public static void startAnimation(ImageView image){
        image.setImageResource(R.drawable.lottery_animlist);
        // The cast assumes that lottery_animlist gives an AnimationDrawable. The null check then
        // guards the start, and an animation that is already running is left alone.
        AnimationDrawable animationDrawable = (AnimationDrawable) image.getDrawable();
        if(animationDrawable!=null&&!animationDrawable.isRunning()){
            animationDrawable.start();
        }

    }

    public static void stopAnimation(ImageView image){
        image.setImageResource(R.drawable.lottery_animlist);
        AnimationDrawable animationDrawable = (AnimationDrawable) image.getDrawable();
        // Only a running animation is stopped; a stopped one is left as is.
        if(animationDrawable!=null&&animationDrawable.isRunning()){
            animationDrawable.stop();
        }

    }

    public static void setBackgroundWHITE(View view){
        view.setBackgroundColor(Color.WHITE);
    }

    public static void startPlayLoadAnimation(ImageView image){
        image.setImageResource(R.drawable.play_load_animlist);
        // Unlike startAnimation, nothing checks for null here, so play_load_animlist must give a
        // drawable once set.
        AnimationDrawable animationDrawable = (AnimationDrawable) image.getDrawable();
        if (!animationDrawable.isRunning()){
            animationDrawable.start();
        }
    }

    public static void stopPlayLoadAnimation(ImageView image){
        image.setImageResource(R.drawable.play_load_animlist);
        AnimationDrawable animationDrawable = (AnimationDrawable) image.getDrawable();
        // Only a running animation is stopped; a stopped one is left as is.
        if (animationDrawable.isRunning()){
            animationDrawable.stop();
        }
    }

    /**
     * 跳转登录注册
     */
    public static void goLoginAndRegister(Context context){
        // The "YKstop" event goes out on the default EventBus before LoginActivity starts, with
        // the extra YK set to true.
        EventBus.getDefault().post("YKstop");
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("YK",true);
        context.startActivity(intent);
    }

    /**
     * 判断是否登录即使跳转
     * @param intent
     */
    public static void isLoginAboutJump(Intent intent, Context context){
        // When isLogin is true, the given intent starts. Otherwise the intent is dropped and the
        // login screen opens.
        if (MySharedpreferences.getOtherBoolean("isLogin")) {
            context.startActivity(intent);
        } else {
            goLoginAndRegister(context);
        }
    }
}
